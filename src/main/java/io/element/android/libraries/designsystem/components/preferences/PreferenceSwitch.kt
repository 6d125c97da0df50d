/*
 * Draws an on/off setting as a list row with a switch at the end; the row itself carries the
 * click.
 */
package io.element.android.libraries.designsystem.components.preferences

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import io.element.android.libraries.designsystem.components.list.ListItemContent
import io.element.android.libraries.designsystem.theme.components.ListItem
import io.element.android.libraries.designsystem.theme.components.Text

/** A setting that is on or off; tapping the row flips it, unless disabled. */
@Composable
fun PreferenceSwitch(
    title: String,
    isChecked: Boolean,
    onCheckedChange: (Boolean) -> Unit,
    modifier: Modifier = Modifier,
    subtitle: String? = null,
    isEnabled: Boolean = true,
) {
    // The click reports the negation of `isChecked` without keeping state, so the switch only
    // moves once the caller passes the new value back. For example, `isChecked = false` sends
    // true.
    ListItem(
        headlineContent = { Text(title) },
        modifier = modifier,
        supportingContent = subtitle?.let { { Text(it) } },
        trailingContent = ListItemContent.Switch(checked = isChecked, enabled = isEnabled),
        enabled = isEnabled,
        onClick = { onCheckedChange(!isChecked) },
    )
}
