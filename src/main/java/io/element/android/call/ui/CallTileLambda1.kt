/*
 * Applies one captured float to whatever receiver the caller hands in: a graphics layer scope, a
 * Density or a DrawScope. Each branch casts the receiver to the type its kind expects, so a lambda
 * must only be given the matching receiver. Kinds 4 and 5 return a value or draw, while the layer
 * kinds only set properties.
 */
package io.element.android.call.ui

import androidx.compose.material3.CardKtMerged as CardKt
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorKtMerged as ColorKt
import androidx.compose.ui.graphics.ReusableGraphicsLayerScope
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset

import io.element.android.features.preferences.impl.mail.TuBodyMailDesignKt



// The kind selects which layer, offset or drawing block this lambda applies the value to.
class CallTileLambda1(@JvmField val value: Float, @JvmField val kind: Int) : Function1<Any?, Any?> {

    override fun invoke(receiver: Any?): Any? {
        return when (kind) {
            0 -> {
                val scope = receiver as ReusableGraphicsLayerScope
                // rotationZ is measured in degrees, so a value of 90 gives a quarter turn.
                scope.rotationZ = value
                Unit
            }
            1 -> {
                val scope = receiver as ReusableGraphicsLayerScope?
                val calculateSheetPredictiveBackScaleX = CardKt.calculateSheetPredictiveBackScaleX(scope, value)
                val calculateSheetPredictiveBackScaleY = CardKt.calculateSheetPredictiveBackScaleY(scope, value)
                // Sets scaleY to the ratio of the two computed scales, falling back to 1 when the
                // Y scale is 0 so nothing is divided by zero. For example, 0.9 and 0.95 give about
                // 0.947.
                scope!!.scaleY =
                    if (calculateSheetPredictiveBackScaleY != 0.0f)
                        calculateSheetPredictiveBackScaleX / calculateSheetPredictiveBackScaleY
                    else 1.0f
                // Pins the transform origin built from fractions 0.5 and 0 for the scale above.
                scope.transformOrigin = ColorKt.TransformOrigin(0.5f, 0.0f)
                Unit
            }
            2 -> {
                val scope = receiver as ReusableGraphicsLayerScope
                scope.alpha = value
                Unit
            }
            3 -> {
                val scope = receiver as ReusableGraphicsLayerScope
                scope.alpha = value
                Unit
            }
            4 -> {
                val density = receiver as Density
                // Masks the pixel count to its low 32 bits so a negative result does not
                // sign-extend into the x half of the packed offset. For example, -4 dp at density
                // 2 gives -8 px and an offset of x 0, y -8, and 8 dp gives x 0, y 16.
                val y = with(density) { Dp(value).roundToPx() }.toLong() and 0xffffffffL
                IntOffset(y)
            }
            5 -> {
                val scope = receiver as DrawScope
                val companion = Brush.Companion
                // Indigo takes the full value as alpha and violet 40 percent of it before fading
                // to transparent. A value of 0.5 gives alphas 0.5 and 0.2.
                val colors = arrayOf(
                    Color(TuBodyMailDesignKt.MailIndigo.toULong()).copy(alpha = value),
                    Color(TuBodyMailDesignKt.MailViolet.toULong()).copy(alpha = value * 0.4f),
                    Color.Transparent,
                )
                val list = listOf(*colors)
                val centerX = scope.size.width / 2.0f
                val centerY = scope.size.height / 2.0f
                // The gradient centre and radius match drawCircle's own defaults, so on a 300 by
                // 200 area it fills a circle of radius 100 centred at (150, 100).
                scope.drawCircle(
                    companion.radialGradient(list, Offset(centerX, centerY), scope.size.minDimension / 2.0f),
                )
                Unit
            }
            6 -> {
                val scope = receiver as ReusableGraphicsLayerScope
                // Clamps value to 0..1 before inverting, so 1.3 gives alpha 0, -0.2 gives 1 and
                // 0.25 gives 0.75.
                scope.alpha = 1.0f - value.coerceIn(0.0f, 1.0f)
                Unit
            }
            else -> {
                val scope = receiver as ReusableGraphicsLayerScope
                // Uses the same factor on both axes, keeping the aspect ratio.
                scope.scaleX = value
                scope.scaleY = value
                Unit
            }
        }
    }
}
