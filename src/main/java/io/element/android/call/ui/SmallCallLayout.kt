package io.element.android.call.ui

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect

/** Layout rules of the own small tile on the call stage. */
object SmallCallLayout {
    /**
     * The part of [drag] that keeps [slot], moved by it, inside [area]. On an axis where the slot
     * is larger than the area, the slot's start edge stays at the area's start.
     */
    fun clampedDrag(slot: Rect, drag: Offset, area: Rect): Offset {
        val minX = area.left - slot.left
        val minY = area.top - slot.top
        val maxX = maxOf(minX, area.right - slot.right)
        val maxY = maxOf(minY, area.bottom - slot.bottom)
        return Offset(drag.x.coerceIn(minX, maxX), drag.y.coerceIn(minY, maxY))
    }
}
