package io.element.android.features.messages.impl.timeline.components

import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.layout.SubcomposeMeasureScope
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Dp

/**
 * Splits [placeables] into rows, left to right, [itemSpacing] apart: an item that would pass the
 * maximum width starts a new row (an item wider than the row gets a row of its own).
 */
internal fun calculateRows(
    scope: SubcomposeMeasureScope,
    itemSpacing: Dp,
    constraints: Constraints,
    placeables: List<Placeable>,
): List<List<Placeable>> {
    val spacing = with(scope) { itemSpacing.roundToPx() }
    val rows = mutableListOf<List<Placeable>>()
    var row = mutableListOf<Placeable>()
    var rowWidth = 0
    placeables.forEach { placeable ->
        val width = if (row.isEmpty()) placeable.width else rowWidth + spacing + placeable.width
        if (row.isNotEmpty() && width > constraints.maxWidth) {
            rows += row
            row = mutableListOf(placeable)
            rowWidth = placeable.width
        } else {
            row += placeable
            rowWidth = width
        }
    }
    if (row.isNotEmpty()) rows += row
    return rows
}

/**
 * Places [rows] one under the other, [rowSpacing] apart, their items [itemSpacing] apart; the
 * layout is as wide as the widest row.
 */
internal fun layoutRows(
    scope: SubcomposeMeasureScope,
    rowSpacing: Dp,
    itemSpacing: Dp,
    rows: List<List<Placeable>>,
): MeasureResult {
    val rowGap = with(scope) { rowSpacing.roundToPx() }
    val itemGap = with(scope) { itemSpacing.roundToPx() }
    val rowHeights = rows.map { row -> row.maxOfOrNull { it.height } ?: 0 }
    val width = rows.maxOfOrNull { row -> row.sumOf { it.width } + itemGap * (row.size - 1).coerceAtLeast(0) } ?: 0
    val height = rowHeights.sum() + rowGap * (rows.size - 1).coerceAtLeast(0)
    return scope.layout(width, height) {
        var y = 0
        rows.forEachIndexed { index, row ->
            var x = 0
            row.forEach { placeable ->
                placeable.placeRelative(x, y)
                x += placeable.width + itemGap
            }
            y += rowHeights[index] + rowGap
        }
    }
}
