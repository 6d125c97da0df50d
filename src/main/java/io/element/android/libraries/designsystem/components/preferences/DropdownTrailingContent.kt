/*
 * Draws the trailing end of a settings row as a dropdown whose open state belongs to the caller.
 * The composable keeps no state of its own, so `expanded` only changes when the caller feeds the
 * value from `onExpandedChange` back in. A click on the text and icon asks for the opposite of the
 * current state, and a dismissal asks for false. Picking an item reports the option first, then
 * asks to close.
 */
package io.element.android.libraries.designsystem.components.preferences

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.dp
import io.element.android.compound.theme.ElementTheme
import io.element.android.libraries.designsystem.theme.components.DropdownMenu
import io.element.android.libraries.designsystem.theme.components.DropdownMenuItem
import io.element.android.libraries.designsystem.theme.components.Icon
import io.element.android.libraries.designsystem.theme.components.Text
import kotlinx.collections.immutable.ImmutableList
import ua.tubody.messenger.R

/**
 * The end of a row offering [options]: the [selectedOption]'s text and [trailingIcon] (a chevron
 * by default); a click asks to open the menu ([onExpandedChange]), which shows while [expanded];
 * picking an option calls [onSelectOption] and closes it.
 */
@Composable
fun <T : DropdownOption> DropdownTrailingContent(
    selectedOption: T?,
    options: ImmutableList<T>,
    expanded: Boolean,
    onSelectOption: (T) -> Unit,
    onExpandedChange: (Boolean) -> Unit,
    enabled: Boolean = true,
    modifier: Modifier = Modifier,
    trailingIcon: ImageVector? = null,
) {
    Box(modifier = modifier) {
        // When `enabled` is false the click is ignored, so the menu can't be opened from here. The
        // text colour below also switches to the disabled one.
        Row(
            modifier = Modifier.clickable(enabled = enabled) { onExpandedChange(!expanded) },
            horizontalArrangement = Arrangement.spacedBy(4.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // With no selection, only the icon is shown.
            selectedOption?.let {
                Text(
                    text = it.getText(),
                    style = ElementTheme.typography.fontBodyMdRegular,
                    color = if (enabled) ElementTheme.colors.textSecondary else ElementTheme.colors.textDisabled,
                )
            }
            // The tint stays `iconSecondary` even when disabled. A null `trailingIcon` falls back
            // to the chevron-down drawable.
            Icon(
                imageVector = trailingIcon ?: ImageVector.vectorResource(R.drawable.ic_compound_chevron_down),
                contentDescription = null,
                tint = ElementTheme.colors.iconSecondary,
            )
        }
        // Any dismiss request only asks the caller for false.
        DropdownMenu(expanded = expanded, onDismissRequest = { onExpandedChange(false) }) {
            // Items follow the order of `options`, and an empty list gives an empty menu.
            // `onSelectOption` runs before `onExpandedChange(false)`, so the caller sees the new
            // choice before the close request.
            options.forEach { option ->
                DropdownMenuItem(
                    text = { Text(option.getText()) },
                    onClick = {
                        onSelectOption(option)
                        onExpandedChange(false)
                    },
                )
            }
        }
    }
}
