package io.element.android.features.messages.impl.pinned.list

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposeUpdater
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import io.element.android.libraries.designsystem.theme.components.Text
import ua.tubody.messenger.R

/** The pinned messages list of a room where nothing is pinned. */
@Composable
fun PinnedMessagesListEmpty(modifier: Modifier = Modifier) {
    Text(modifier = modifier, text = stringResource(R.string.screen_pinned_timeline_empty))
}

/** [PinnedMessagesListEmpty] as decompiled code calls it, with the composer in hand. */
@Suppress("UNUSED_PARAMETER")
fun PinnedMessagesListEmpty(modifier: Modifier, composer: Composer, changed: Int) {
    ComposeUpdater.call(composer) { PinnedMessagesListEmpty(modifier) }
}
