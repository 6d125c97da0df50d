/*
 * Draws a navigation-style setting row: a title, an optional subtitle and, by default, an arrow at
 * the end. The tap is handed straight to `ListItem`.
 */
package io.element.android.libraries.designsystem.components.preferences

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import io.element.android.libraries.designsystem.components.list.ListItemContent
import io.element.android.libraries.designsystem.theme.components.IconSource
import io.element.android.libraries.designsystem.theme.components.ListItem
import io.element.android.libraries.designsystem.theme.components.Text

/** A setting that opens something when tapped; [showEndIcon] adds the "go further" arrow. */
@Composable
fun PreferenceText(
    title: String,
    modifier: Modifier = Modifier,
    subtitle: String? = null,
    showEndIcon: Boolean = true,
    enabled: Boolean = true,
    onClick: (() -> Unit)? = null,
) {
    // The `AutoMirrored` arrow flips to point left in right-to-left layouts. `onClick` may be null
    // and is passed to `ListItem` as it is.
    ListItem(
        headlineContent = { Text(title) },
        modifier = modifier,
        supportingContent = subtitle?.let { { Text(it) } },
        trailingContent = if (showEndIcon) ListItemContent.Icon(IconSource.Vector(Icons.AutoMirrored.Filled.KeyboardArrowRight)) else null,
        enabled = enabled,
        onClick = onClick,
    )
}
