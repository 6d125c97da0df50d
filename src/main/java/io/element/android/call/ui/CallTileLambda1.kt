package io.element.android.call.ui

import androidx.compose.material3.CardKt
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Brush.Companion as `Brush$Companion`
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorKtMerged as ColorKt
import androidx.compose.ui.graphics.ReusableGraphicsLayerScope
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntOffset

import io.element.android.features.preferences.impl.mail.TuBodyMailDesignKt

import kotlin.text.CharsKt


// The kind selects which layer, offset or drawing block this lambda applies the value to.
class CallTileLambda1(@JvmField val value: Float, @JvmField val kind: Int) : Function1<Any?, Any?> {

    override fun invoke(receiver: Any?): Any? {
        return when (kind) {
            0 -> {
                val scope = receiver as ReusableGraphicsLayerScope
                scope.setRotationZ(value)
                Unit
            }
            // scaleY receives the X/Y ratio, e.g. X 0.9 and Y 0.95 give about 0.947. A zero Y
            // scale falls back to 1 instead of dividing by zero.
            1 -> {
                val scope = receiver as ReusableGraphicsLayerScope?
                val calculateSheetPredictiveBackScaleX = CardKt.calculateSheetPredictiveBackScaleX(scope, value)
                val calculateSheetPredictiveBackScaleY = CardKt.calculateSheetPredictiveBackScaleY(scope, value)
                scope!!.setScaleY(
                    if (calculateSheetPredictiveBackScaleY != 0.0f)
                        calculateSheetPredictiveBackScaleX / calculateSheetPredictiveBackScaleY
                    else 1.0f
                )
                // The pivot is at the top centre, so scaling keeps the top edge in place.
                scope.setTransformOrigin___ExYCQ(ColorKt.TransformOrigin(0.5f, 0.0f))
                Unit
            }
            // Kinds 2 and 3 apply the same alpha.
            2 -> {
                val scope = receiver as ReusableGraphicsLayerScope
                scope.setAlpha(value)
                Unit
            }
            3 -> {
                val scope = receiver as ReusableGraphicsLayerScope
                scope.setAlpha(value)
                Unit
            }
            4 -> {
                val density = receiver as Density
                // IntOffset packs x in the upper 32 bits and y in the lower 32. The mask stops a
                // negative y from sign-extending into x. With x left at 0, -3 px packs as
                // 0x00000000FFFFFFFD.
                val y = density.roundToPx_0680j_4(value).toLong() and 0xffffffffL
                IntOffset(y)
            }
            5 -> {
                val scope = receiver as DrawScope
                val companion = Brush.Companion
                // The violet stop has 0.4 of the indigo alpha, and the gradient ends transparent
                // at the radius.
                val colors = arrayOf(
                    Color(Color.`copy_wmQWz5c$default`(TuBodyMailDesignKt.MailIndigo, value)),
                    Color(Color.`copy_wmQWz5c$default`(TuBodyMailDesignKt.MailViolet, value * 0.4f)),
                    Color(Color.Transparent),
                )
                val list = listOf(*colors)
                // Size packs the width bits high and the height bits low. A 200×100 scope gives
                // centre (100, 50) and radius 50.
                val centerX = Float.fromBits((scope.getSize_NH_jbRc() shr 32).toInt()) / 2.0f
                val centerY = Float.fromBits((scope.getSize_NH_jbRc() and 0xffffffffL).toInt()) / 2.0f
                // The centre Offset is packed the same way, with x bits high and y bits low.
                val centerXBits = centerX.toRawBits().toLong()
                DrawScope.`drawCircle_V9BoPsw$default`(
                    scope,
                    `Brush$Companion`.`radialGradient_P_Vx_Ks$default`(
                        companion, list,
                        (centerY.toRawBits().toLong() and 0xffffffffL) or (centerXBits shl 32),
                        Size.getMinDimension_impl(scope.getSize_NH_jbRc()) / 2.0f,
                    ),
                    0.0f, 0L, 0.0f, null, 126,
                )
                Unit
            }
            6 -> {
                val scope = receiver as ReusableGraphicsLayerScope
                // Clamping keeps alpha within [0, 1]. A value of 0.25 gives 0.75, and any value of
                // 1 or more makes the layer fully transparent.
                scope.setAlpha(1.0f - CharsKt.coerceIn(value, 0.0f, 1.0f))
                Unit
            }
            else -> {
                val scope = receiver as ReusableGraphicsLayerScope
                scope.setScaleX(value)
                scope.setScaleY(value)
                Unit
            }
        }
    }
}
