package io.element.android.features.joinroom.impl

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposeUpdater
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import io.element.android.compound.theme.ElementTheme
import io.element.android.libraries.designsystem.theme.components.Text
import ua.tubody.messenger.R

/** A room whose preview the server does not give: only joining (or asking to) tells more. */
@Composable
fun UnknownRoomContent(modifier: Modifier = Modifier) {
    Text(modifier = modifier, text = stringResource(R.string.screen_join_room_unknown_room), color = ElementTheme.colors.textSecondary)
}

/** [UnknownRoomContent] as decompiled code calls it, with the composer in hand. */
@Suppress("UNUSED_PARAMETER")
fun UnknownRoomContent(modifier: Modifier, composer: Composer, changed: Int) {
    ComposeUpdater.call(composer) { UnknownRoomContent(modifier) }
}
