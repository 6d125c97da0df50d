package io.element.android.features.joinroom.impl

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposeUpdater
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import io.element.android.compound.theme.ElementTheme
import io.element.android.libraries.designsystem.theme.components.Text
import ua.tubody.messenger.R

/** The room the user asked to join: the request is sent and waits for the room's answer. */
@Composable
fun IsKnockedLoadedContent(modifier: Modifier = Modifier) {
    Column(modifier = modifier, verticalArrangement = Arrangement.spacedBy(4.dp)) {
        Text(text = stringResource(R.string.screen_join_room_knock_sent_title), style = ElementTheme.typography.fontHeadingSmMedium)
        Text(text = stringResource(R.string.screen_join_room_knock_sent_description), color = ElementTheme.colors.textSecondary)
    }
}

/** [IsKnockedLoadedContent] as decompiled code calls it, with the composer in hand. */
@Suppress("UNUSED_PARAMETER")
fun IsKnockedLoadedContent(modifier: Modifier, composer: Composer, changed: Int) {
    ComposeUpdater.call(composer) { IsKnockedLoadedContent(modifier) }
}
