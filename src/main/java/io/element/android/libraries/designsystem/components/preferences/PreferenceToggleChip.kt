/*
 * Draws a choice row with a radio button at the end and, when asked, a play button at the start.
 * The two taps are separate: the play button calls `onPlay`, and the rest of the row calls
 * `onCheckedChange`.
 */
package io.element.android.libraries.designsystem.components.preferences

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import io.element.android.libraries.designsystem.components.list.ListItemContent
import io.element.android.libraries.designsystem.theme.components.Icon
import io.element.android.libraries.designsystem.theme.components.IconButton
import io.element.android.libraries.designsystem.theme.components.ListItem
import io.element.android.libraries.designsystem.theme.components.Text
import ua.tubody.messenger.R

/**
 * A choice that opens a picker when tapped: selected when [checked]; with [showPlayIcon], a play
 * button in front lets the user hear the current choice ([onPlay]).
 */
@Composable
fun PreferenceToggleChip(
    title: String,
    checked: Boolean,
    showPlayIcon: Boolean,
    onCheckedChange: (Boolean) -> Unit,
    onPlay: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The row reports `!checked`, so tapping a selected row sends false. No enabled flag is passed
    // to the row or the radio button, so both use their defaults.
    ListItem(
        headlineContent = { Text(title) },
        modifier = modifier,
        leadingContent = if (showPlayIcon) {
            ListItemContent.Custom {
                // The `IconButton` handles its own click, so tapping it calls `onPlay` rather than
                // the row's `onClick`.
                IconButton(onClick = onPlay) {
                    Icon(painterResource(R.drawable.ic_compound_play_solid), contentDescription = null)
                }
            }
        } else {
            // Without the play icon, the leading slot is left empty.
            null
        },
        trailingContent = ListItemContent.RadioButton(selected = checked),
        onClick = { onCheckedChange(!checked) },
    )
}
