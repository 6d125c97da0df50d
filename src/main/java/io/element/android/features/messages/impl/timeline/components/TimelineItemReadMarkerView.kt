/*
 * Draws the unread marker as a divider line with a label at its end, in two versions: a plain
 * composable and an overload that takes the composer and change flags and only forwards to the
 * first.
 */
package io.element.android.features.messages.impl.timeline.components

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposeUpdater
import androidx.compose.ui.Modifier
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.HorizontalDivider
import androidx.compose.ui.Alignment
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import io.element.android.compound.theme.ElementTheme
import io.element.android.libraries.designsystem.theme.components.Text
import ua.tubody.messenger.R

/** The line in the timeline above the first message the user has not read yet. */
@Composable
fun TimelineItemReadMarkerView(modifier: Modifier = Modifier) {
    // The row fills the full width, so the divider's weight below has all of that width to share
    // out.
    Row(modifier = modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp), verticalAlignment = Alignment.CenterVertically) {
        // With weight 1f the divider takes whatever width the label leaves, so the line grows or
        // shrinks with the label's length and screen width.
        HorizontalDivider(modifier = Modifier.weight(1f), color = ElementTheme.colors.borderInteractivePrimary)
        Text(
            modifier = Modifier.padding(horizontal = 8.dp),
            text = stringResource(R.string.room_timeline_read_marker_title),
            style = ElementTheme.typography.fontBodySmMedium,
            color = ElementTheme.colors.textActionAccent,
        )
    }
}

/** [TimelineItemReadMarkerView] as decompiled code calls it, with the composer in hand. */
@Suppress("UNUSED_PARAMETER")
fun TimelineItemReadMarkerView(modifier: Modifier, composer: Composer, changed: Int) {
    // Forwards with the given modifier; the changed flags are not read, so this overload always
    // draws through the plain composable.
    ComposeUpdater.call(composer) { TimelineItemReadMarkerView(modifier) }
}
