/*
 * Lays out a settings group as a full-width column: a header or a bare divider on top, then the
 * caller's rows.
 */
package io.element.android.libraries.designsystem.components.preferences

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import io.element.android.libraries.designsystem.theme.components.HorizontalDivider
import io.element.android.libraries.designsystem.theme.components.ListSectionHeader

/** A group of settings under an optional [title], separated from the group above by a divider. */
@Composable
fun PreferenceCategory(
    modifier: Modifier = Modifier,
    title: String? = null,
    showTopDivider: Boolean = true,
    content: @Composable ColumnScope.() -> Unit,
) {
    Column(modifier = modifier.fillMaxWidth()) {
        // With a title, the header draws the divider itself through `hasDivider`, so no separate
        // divider is added. Without one, `showTopDivider` alone decides whether a
        // `HorizontalDivider` is drawn. With neither, nothing sits above `content`.
        if (title != null) {
            ListSectionHeader(title = title, hasDivider = showTopDivider)
        } else if (showTopDivider) {
            HorizontalDivider()
        }
        content()
    }
}
