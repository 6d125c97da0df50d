package io.element.android.features.messages.impl

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposeUpdater
import androidx.compose.ui.Modifier
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import io.element.android.compound.theme.ElementTheme
import io.element.android.libraries.designsystem.theme.components.Text
import ua.tubody.messenger.R

/** In place of the composer when the user may not post in the room. */
@Composable
fun CantSendMessageBanner(modifier: Modifier = Modifier) {
    Text(
        modifier = modifier.fillMaxWidth().background(ElementTheme.colors.bgSubtleSecondary).padding(16.dp),
        text = stringResource(R.string.screen_room_timeline_no_permission_to_post),
        textAlign = TextAlign.Center,
        color = ElementTheme.colors.textSecondary,
    )
}

/** [CantSendMessageBanner] as decompiled code calls it, with the composer in hand. */
@Suppress("UNUSED_PARAMETER")
fun CantSendMessageBanner(modifier: Modifier, composer: Composer, changed: Int) {
    ComposeUpdater.call(composer) { CantSendMessageBanner(modifier) }
}
