/*
 * Reads or applies a SheetState's drag geometry, chosen by classId. Selectors 0 and 1 return the
 * positional threshold as a Float. Selector 2 and the default branch instead set a graphics
 * layer's vertical scale. Both scaling branches measure the same overshoot above the smallest
 * anchor and use reciprocal scales about the top-center origin.
 */
@file:OptIn(ExperimentalMaterial3Api::class)

package androidx.compose.material3

import androidx.compose.ui.graphics.ReusableGraphicsLayerScope
import androidx.compose.ui.graphics.TransformOrigin

class BottomSheetKtLambda13(
    private val state: SheetState,
    private val classId: Int,
) : (Any?) -> Any? {

    override fun invoke(p1: Any?): Any? {
        val i = this.classId
        val unit = Unit
        val f = 1.0f
        val state = this.state
        val floatValue: Float
        when (i) {
            0 -> {
                // Selectors 0 and 1 read positionalThreshold in the same way and ignore p1; the
                // value is returned after the when.
                floatValue = (state.positionalThreshold.invoke() as Number).toFloat()
            }

            1 -> {
                floatValue = (state.positionalThreshold.invoke() as Number).toFloat()
            }

            2 -> {
                val scope = p1 as ReusableGraphicsLayerScope
                val floatValue1 =
                    state.anchoredDraggableState.offset
                // The overshoot is how far the offset sits above the smallest anchor position, or
                // 0 otherwise: an offset of 380 against a minimum of 400 gives 20.
                val minPosition = state.anchoredDraggableState.anchors.minPosition()
                // The height used below is the low 32 bits of the packed size read as float bits.
                // With height 400 and overshoot 20, scaleY becomes 420 / 400 = 1.05; with no
                // overshoot it stays 1.
                val f1: Float
                if (floatValue1 < minPosition) {
                    f1 = minPosition - floatValue1
                } else {
                    f1 = 0.0f
                }
                // Stretches the sheet vertically by the distance it is dragged past its top anchor.
                scope.scaleY = (
                    if (f1 > 0.0f) {
                        (f1 + Float.fromBits((scope.size.packedValue and 0xffffffffL).toInt())) / Float.fromBits((scope.size.packedValue and 0xffffffffL).toInt())
                    } else {
                        f
                    }
                )
                // The top-center origin keeps the layer's top edge fixed while it scales.
                scope.transformOrigin = TransformOrigin(0.5f, 0.0f)
                return unit
            }

            else -> {
                val scope = p1 as ReusableGraphicsLayerScope
                val floatValue2 =
                    state.anchoredDraggableState.offset
                val minPosition2 = state.anchoredDraggableState.anchors.minPosition()
                val f2: Float
                if (floatValue2 < minPosition2) {
                    f2 = minPosition2 - floatValue2
                } else {
                    f2 = 0.0f
                }
                // Applies the inverse of the stretch so the content keeps its size.
                scope.scaleY = (
                    if (f2 > 0.0f) {
                        // With the same height 400 and overshoot 20, this gives 1 / 1.05, about
                        // 0.952.
                        f / ((f2 + Float.fromBits((scope.size.packedValue and 0xffffffffL).toInt())) / Float.fromBits(
                            (scope.size.packedValue and 0xffffffffL).toInt()))
                    } else {
                        f
                    }
                )
                scope.transformOrigin = TransformOrigin(0.5f, 0.0f)
                return unit
            }
        }
        // Only selectors 0 and 1 reach this return; the other branches return Unit inside the
        // when.
        return floatValue
    }
}
