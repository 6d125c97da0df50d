package io.element.android.libraries.designsystem.components.preferences

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import io.element.android.libraries.designsystem.components.list.ListItemContent
import io.element.android.libraries.designsystem.theme.components.ListItem
import io.element.android.libraries.designsystem.theme.components.Text

/** One choice of a list of options: a row with a check mark when [checked]; tapping the row selects it. */
@Composable
fun PreferenceCheckbox(
    title: String,
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
) {
    ListItem(
        headlineContent = { Text(title) },
        modifier = modifier,
        trailingContent = ListItemContent.RadioButton(selected = checked, enabled = enabled),
        enabled = enabled,
        onClick = { onCheckedChange(true) },
    )
}
