/*
 * Draws a list section heading as a column: an optional divider, the title in large medium body
 * type, then a caller-supplied description slot. The description is composed under a local text
 * style and content colour, so any Text in it that keeps its default style and colour comes out
 * small, regular and secondary without setting them itself.
 */
package io.element.android.libraries.designsystem.theme.components

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import io.element.android.compound.theme.ElementTheme

/** The title of a list section, with an optional divider above and description below. */
@Composable
fun ListSectionHeader(
    title: String,
    modifier: Modifier = Modifier,
    hasDivider: Boolean = true,
    description: @Composable () -> Unit = {},
) {
    Column(modifier = modifier) {
        // The divider appears only when hasDivider is true. Its 16dp vertical padding is what
        // separates the section from the content above, so without it the title sits flush at the
        // top of the column.
        if (hasDivider) HorizontalDivider(modifier = Modifier.padding(vertical = 16.dp))
        Text(
            text = title,
            modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp),
            style = ElementTheme.typography.fontBodyLgMedium,
            color = ElementTheme.colors.textPrimary,
        )
        // This works because Text defaults its style to LocalTextStyle.current and resolves an
        // unspecified colour from LocalContentColor. Text given an explicit style or colour
        // ignores these values.
        CompositionLocalProvider(
            androidx.compose.material3.LocalTextStyle provides ElementTheme.typography.fontBodySmRegular,
            androidx.compose.material3.LocalContentColor provides ElementTheme.colors.textSecondary,
        ) {
            // The 16dp horizontal inset matches the title's. There is no vertical padding, so the
            // empty default description adds no height.
            Column(modifier = Modifier.padding(horizontal = 16.dp)) { description() }
        }
    }
}
