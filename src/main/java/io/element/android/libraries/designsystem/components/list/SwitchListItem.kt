/*
 * Builds a row on the shared ListItem with a trailing Switch. That switch's own change callback is
 * null, so clicking the row is the only way to flip it.
 */
package io.element.android.libraries.designsystem.components.list

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import io.element.android.libraries.designsystem.theme.components.ListItem
import io.element.android.libraries.designsystem.theme.components.ListItemStyle
import io.element.android.libraries.designsystem.theme.components.Text

/** A list row with a switch showing [value]; a click on the row calls [onChange] with the other value. */
@Composable
fun SwitchListItem(
    headline: String,
    value: Boolean,
    onChange: (Boolean) -> Unit,
    modifier: Modifier = Modifier,
    supportingText: String? = null,
    leadingContent: ListItemContent? = null,
    enabled: Boolean = true,
    style: ListItemStyle = ListItemStyle.Default,
) {
    // onChange receives !value: a row showing true calls onChange(false). The switch only moves
    // once the caller passes the new value back. enabled goes to both the switch and the row, so a
    // disabled row neither reacts nor looks active.
    ListItem(
        headlineContent = { Text(headline) },
        modifier = modifier,
        supportingContent = supportingText?.let { { Text(it) } },
        leadingContent = leadingContent,
        trailingContent = ListItemContent.Switch(checked = value, enabled = enabled),
        style = style,
        enabled = enabled,
        onClick = { onChange(!value) },
    )
}
