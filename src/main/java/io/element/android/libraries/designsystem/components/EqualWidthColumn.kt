/*
 * Measures every child at one fixed width and stacks them top to bottom.
 */
package io.element.android.libraries.designsystem.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * A column whose children all take the width of the widest one (within the incoming maximum),
 * stacked with [spacing] between them.
 */
@Composable
fun EqualWidthColumn(
    modifier: Modifier = Modifier,
    spacing: Dp = 0.dp,
    content: @Composable () -> Unit,
) {
    // The maximum intrinsic width is asked for at the maximum height. With no children the width
    // starts at 0 and is then raised to the minimum width.
    Layout(content = content, modifier = modifier) { measurables, constraints ->
        val widest = measurables.maxOfOrNull { it.maxIntrinsicWidth(constraints.maxHeight) } ?: 0
        // Example: children with intrinsic widths 80 and 120 under a maximum of 300 give 120, and
        // each child is then measured at exactly 120.
        val width = widest.coerceIn(constraints.minWidth, constraints.maxWidth)
        val placeables = measurables.map { it.measure(Constraints.fixedWidth(width)) }
        val gap = spacing.roundToPx()
        // Example: two children of 40 px height with an 8 px gap give 40 + 40 + 8 = 88. The
        // coerceAtLeast keeps a list with no children at 0, not at minus one gap.
        val height = placeables.sumOf { it.height } + gap * (placeables.size - 1).coerceAtLeast(0)
        // The height is clamped to the constraints. Children are still placed at their full
        // height, so they can spill past a smaller layout.
        layout(width, height.coerceIn(constraints.minHeight, constraints.maxHeight)) {
            var y = 0
            placeables.forEach { placeable ->
                placeable.placeRelative(0, y)
                // The gap is added after every child, but nothing follows the last one, so it adds
                // no height.
                y += placeable.height + gap
            }
        }
    }
}
