/*
 * Lays out reaction chips in wrapped rows, together with a more button and an optional add button.
 * It first measures the items to find a shared height, then measures them again at that height in
 * fresh subcomposition slots. Rows come from calculateRows and are placed by layoutRows. When
 * there are more than two rows, the expanded flag decides between showing every row plus the more
 * button, or trimming to two rows with the buttons appended.
 */
package io.element.android.features.messages.impl.timeline.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.layout.SubcomposeMeasureScope
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Dp

class TimelineItemReactionsMeasurePolicy(
    private val itemContent: @Composable () -> Unit,
    private val moreContent: @Composable () -> Unit,
    private val addMoreContent: (@Composable () -> Unit)?,
    private val expanded: Boolean,
    private val rowSpacing: Dp,
    private val itemSpacing: Dp,
) : (SubcomposeMeasureScope, Constraints) -> MeasureResult {
    /**
     * Slot ids 0 to 4 must stay distinct because Compose allows each measurable to be measured
     * only once per pass, so the same content is subcomposed again under a new id to be measured a
     * second time.
     */
    override fun invoke(scope: SubcomposeMeasureScope, constraints: Constraints): MeasureResult {
        val measuredPlaceables = scope.subcompose(0, itemContent).map { it.measure(constraints) }
        // With no reactions, no button is subcomposed and an empty row list is laid out.
        if (measuredPlaceables.isEmpty()) {
            return layoutRows(scope, rowSpacing, itemSpacing, emptyList())
        }
        val measuredMoreButton = scope.subcompose(1, moreContent).first().measure(constraints)
        // Every item is remeasured with the height of the tallest one
        val maxHeight = (measuredPlaceables + listOf(measuredMoreButton)).maxOf { it.height }
        // Only minHeight is raised, so a 24 px chip beside a 32 px more button is stretched to 32
        // px.
        val itemConstraints = constraints.copy(minHeight = maxHeight)
        val itemPlaceables = scope.subcompose(2, itemContent).map { it.measure(itemConstraints) }
        val moreButton: Placeable = scope.subcompose(3, moreContent).first().measure(itemConstraints)
        val addMoreButton: Placeable? = addMoreContent?.let { scope.subcompose(4, it).first().measure(itemConstraints) }
        // The more button is left out of this first row pass; it joins the rows only once the
        // result exceeds two rows.
        val rows = calculateRows(scope, itemSpacing, constraints, itemPlaceables + listOfNotNull(addMoreButton))
        if (rows.size > 2) {
            if (expanded) {
                val expandedRows = calculateRows(
                    scope,
                    itemSpacing,
                    constraints,
                    itemPlaceables + listOfNotNull(moreButton, addMoreButton),
                )
                val lastRow = expandedRows.last().toMutableList()
                // Avoid leaving a single button alone on the last row
                if (lastRow.size == 1) {
                    val adjustedRows = expandedRows.toMutableList()
                    val previousRow = adjustedRows[adjustedRows.size - 2].toMutableList()
                    // Moves the previous row's last element to the front of the last row, so rows
                    // [a b c][d] become [a b][c d].
                    lastRow.add(0, previousRow.removeAt(previousRow.size - 1))
                    adjustedRows[adjustedRows.size - 2] = previousRow
                    adjustedRows[adjustedRows.size - 1] = lastRow
                    return layoutRows(scope, rowSpacing, itemSpacing, adjustedRows)
                }
                return layoutRows(scope, rowSpacing, itemSpacing, expandedRows)
            }
            // Collapsed: keep two rows and put the buttons at the end of the second one
            val collapsedRows = rows.take(2).toMutableList()
            val lastRow = collapsedRows.last()
            // Space kept for the more button, one gap and the add button's width, which counts as
            // zero when there is no add button.
            val buttonsWidth = moreButton.width + with(scope) { itemSpacing.toPx() }.toInt() + (addMoreButton?.width ?: 0)
            var rowWidth = 0
            lastRow.forEachIndexed { index, placeable ->
                val spacing = if (index != 0) with(scope) { itemSpacing.toPx() }.toInt() else 0
                rowWidth += placeable.width + spacing
                // The limit also keeps room for the gap before the buttons. With maxWidth 300, gap
                // 8 and two 40 px buttons, buttonsWidth is 88 and the limit is 204. For 60 px
                // chips the running widths are 60, 128, 196 and 264; since 264 is over 204, the
                // first three chips stay and the buttons follow them.
                if (rowWidth > constraints.maxWidth - (spacing + buttonsWidth)) {
                    collapsedRows[collapsedRows.size - 1] = lastRow.take(index) + listOfNotNull(moreButton, addMoreButton)
                    return layoutRows(scope, rowSpacing, itemSpacing, collapsedRows)
                }
            }
            // Every chip of the second row fits beside the buttons, so the buttons go after all of
            // them; chips from row three onward are not placed.
            collapsedRows[collapsedRows.size - 1] = lastRow + listOfNotNull(moreButton, addMoreButton)
            return layoutRows(scope, rowSpacing, itemSpacing, collapsedRows)
        }
        // With two rows or fewer the rows are laid out as computed, and the measured more button
        // is not placed.
        return layoutRows(scope, rowSpacing, itemSpacing, rows)
    }
}
