/*
 * Shows a titled setting row that opens a menu of options, keeping the open state itself rather
 * than asking the caller as `DropdownTrailingContent` does. The row's tap sets the local
 * `expanded` flag and the menu reads it. Both a dismissal and a pick clear the flag, and a pick
 * then reports the option upward. The selected option only feeds the row's supporting text; the
 * menu doesn't mark it.
 */
package io.element.android.libraries.designsystem.components.preferences

import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import io.element.android.libraries.designsystem.components.list.ListItemContent
import io.element.android.libraries.designsystem.theme.components.DropdownMenu
import io.element.android.libraries.designsystem.theme.components.DropdownMenuItem
import io.element.android.libraries.designsystem.theme.components.Icon
import io.element.android.libraries.designsystem.theme.components.ListItem
import io.element.android.libraries.designsystem.theme.components.Text
import kotlinx.collections.immutable.ImmutableList

/**
 * A setting chosen among [options]: the row shows the [selectedOption]'s text (after a [leadingIcon], if any); tapping it opens the
 * list, and picking one calls [onSelectedOptionChange] with it.
 */
@Composable
fun <T : DropdownOption> PreferenceDropdown(
    title: String,
    selectedOption: T?,
    options: ImmutableList<T>,
    onSelectedOptionChange: (T) -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    leadingIcon: ImageVector? = null,
    trailingIcon: ImageVector? = null,
) {
    // This state is remembered, so it survives recomposition but not leaving composition; the menu
    // starts closed whenever the row re-enters. A tap only ever sets it to true and never toggles
    // it.
    var expanded by remember { mutableStateOf(false) }
    Box(modifier = modifier) {
        // A null `selectedOption` leaves out the supporting line. A null icon leaves its leading
        // or trailing slot empty.
        ListItem(
            headlineContent = { Text(title) },
            supportingContent = selectedOption?.let { { Text(it.getText()) } },
            leadingContent = leadingIcon?.let { icon -> ListItemContent.Custom { Icon(imageVector = icon, contentDescription = null) } },
            trailingContent = trailingIcon?.let { icon -> ListItemContent.Custom { Icon(imageVector = icon, contentDescription = null) } },
            enabled = enabled,
            onClick = { expanded = true },
        )
        DropdownMenu(expanded = expanded, onDismissRequest = { expanded = false }) {
            // Here the menu is closed before `onSelectedOptionChange` runs, the opposite order to
            // `DropdownTrailingContent`.
            options.forEach { option ->
                DropdownMenuItem(
                    text = { Text(option.getText()) },
                    onClick = {
                        expanded = false
                        onSelectedOptionChange(option)
                    },
                )
            }
        }
    }
}
