/*
 * Runs TimelineItemReactionsMeasurePolicy against a fake subcompose scope that hands out
 * fixed-size measurables, then checks the size it reports. Reactions are 40 px wide, the first 32
 * px tall and the rest 28, and the more button is 30 by 28. All of it fits within 100 px of width,
 * so each test traces wrapping, row height and the two-row cap by hand.
 */
package io.element.android.features.messages.impl.timeline.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.layout.AlignmentLine
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.layout.SubcomposeMeasureScope
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import org.junit.Assert.assertEquals
import org.junit.Test

class TimelineItemReactionsMeasurePolicyTest {
    /**
     * A Placeable that only records its size; placement and alignment lines play no part in these
     * checks.
     */
    private class Box(width: Int, height: Int) : Placeable() {
        init {
            measuredSize = IntSize(width, height)
        }
        override fun get(alignmentLine: AlignmentLine): Int = AlignmentLine.Unspecified
        override fun placeAt(position: IntOffset, zIndex: Float, layerBlock: (GraphicsLayerScope.() -> Unit)?) = Unit
    }

    private class Item(private val width: Int, private val height: Int) : Measurable {
        override val parentData: Any? = null
        /**
         * Honouring minHeight lets the policy stretch an item up to its row's height.
         */
        override fun measure(constraints: Constraints): Placeable = Box(width, maxOf(height, constraints.minHeight))
        override fun minIntrinsicWidth(height: Int) = width
        override fun maxIntrinsicWidth(height: Int) = width
        override fun minIntrinsicHeight(width: Int) = height
        override fun maxIntrinsicHeight(width: Int) = height
    }

    /** Density 1: one dp is one pixel. Slots 0 and 2 hold the reactions, 1 and 3 the more button. */
    private class Scope(private val reactions: Int) : SubcomposeMeasureScope {
        override val density = 1f
        override val fontScale = 1f
        override val layoutDirection = LayoutDirection.Ltr
        /**
         * The content lambda is ignored; only the slot id decides which fake measurables come
         * back.
         */
        override fun subcompose(slotId: Any?, content: @Composable () -> Unit): List<Measurable> = when (slotId) {
            0, 2 -> List(reactions) { Item(40, if (it == 0) 32 else 28) }
            else -> listOf(Item(30, 28))
        }
    }

    /**
     * At density 1, items sit 2 px apart and rows 4 px apart; the only constraint that matters is
     * the 100 px maximum width.
     */
    private fun measure(reactions: Int, expanded: Boolean) =
        TimelineItemReactionsMeasurePolicy({}, {}, null, expanded, rowSpacing = 4.dp, itemSpacing = 2.dp)
            .invoke(Scope(reactions), Constraints(maxWidth = 100, maxHeight = 1000))

    @Test
    fun `reactions wrap into rows of the tallest height`() {
        // Two 40 px reactions and the 2 px gap fit in 100 px; a third starts a second row
        val result = measure(reactions = 3, expanded = false)
        assertEquals(82, result.width)
        // The second row holds only a 28 px reaction yet counts as 32, so each row takes the
        // tallest item's height.
        assertEquals(32 + 4 + 32, result.height)
    }

    @Test
    fun `more than two rows collapse to two, unless expanded`() {
        // Seven reactions at two per row need four rows; collapsed, only two rows and one gap
        // remain: 2 × 32 + 4 = 68.
        assertEquals(2 * 32 + 4, measure(reactions = 7, expanded = false).height)
        // Expanded, the seven reactions and the more button take four rows
        assertEquals(4 * 32 + 3 * 4, measure(reactions = 7, expanded = true).height)
    }

    @Test
    fun `no reactions lay out nothing`() {
        // The result is 0 by 0, so the 30 px more button is not laid out on its own either.
        val result = measure(reactions = 0, expanded = false)
        assertEquals(0, result.width)
        assertEquals(0, result.height)
    }
}
