/*
 * Wraps material3's horizontal divider with a 1 dp default thickness and the secondary interactive
 * border colour.
 */
package io.element.android.libraries.designsystem.theme.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import io.element.android.compound.theme.ElementTheme

/** A thin separator line. */
@Composable
fun HorizontalDivider(
    modifier: Modifier = Modifier,
    thickness: Dp = 1.dp,
    color: Color = ElementTheme.colors.borderInteractiveSecondary,
) {
    // Thickness and colour pass straight through, and the caller's modifier places the line.
    androidx.compose.material3.HorizontalDivider(modifier = modifier, thickness = thickness, color = color)
}
