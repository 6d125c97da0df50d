package io.element.android.features.messages.impl.timeline.components.event

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposeUpdater
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import io.element.android.compound.theme.ElementTheme
import io.element.android.libraries.designsystem.theme.components.Text
import ua.tubody.messenger.R

/** A call invite of the older call protocol in the timeline: shown as such, it cannot be answered here. */
@Composable
fun TimelineItemLegacyCallInviteView(modifier: Modifier = Modifier) {
    Text(modifier = modifier, text = stringResource(R.string.screen_room_timeline_legacy_call), color = ElementTheme.colors.textSecondary)
}

/** [TimelineItemLegacyCallInviteView] as decompiled code calls it, with the composer in hand. */
@Suppress("UNUSED_PARAMETER")
fun TimelineItemLegacyCallInviteView(modifier: Modifier, composer: Composer, changed: Int) {
    ComposeUpdater.call(composer) { TimelineItemLegacyCallInviteView(modifier) }
}
