/*
 * Checks that SmallCallLayout.clampedDrag keeps a drag offset as given while the moved slot stays
 * inside the area, and cuts it at the edge otherwise.
 */
package io.element.android.call.ui

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import org.junit.Assert.assertEquals
import org.junit.Test

class SmallCallLayoutTest {
    private val area = Rect(0f, 0f, 400f, 800f)
    private val slot = Rect(250f, 600f, 350f, 750f)

    @Test
    fun `a drag inside the area is kept and one past an edge stops at it`() {
        assertEquals(Offset(-100f, -200f), SmallCallLayout.clampedDrag(slot, Offset(-100f, -200f), area))
        // The slot spans x 250..350 and y 600..750 in a 400 by 800 area, so x can move by at most
        // +50 and y by at most −600.
        assertEquals(Offset(50f, -600f), SmallCallLayout.clampedDrag(slot, Offset(500f, -900f), area))
    }
}
