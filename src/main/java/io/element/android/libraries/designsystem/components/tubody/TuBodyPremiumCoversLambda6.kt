/*
 * Paints a second scene as a draw block: sky above horizonY, a solid band below it, stacked sun
 * discs, rounded shapes from windowList, roof, trim and ground paths, then streaks beneath the
 * sun. All geometry arrives precomputed through the constructor and is drawn in painter's order,
 * so later calls cover earlier ones.
 */
package io.element.android.libraries.designsystem.components.tubody

import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.AndroidPath
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.LinearGradient
import androidx.compose.ui.graphics.RadialGradient
import androidx.compose.ui.graphics.drawscope.DrawScope

internal class TuBodyPremiumCoversLambda6(
    private val skyBrush: LinearGradient,
    private val width: Float,
    private val horizonY: Float,
    private val height: Float,
    private val sunBrush: RadialGradient,
    private val scale: Float,
    private val sunCenter: Offset,
    private val hazeBrush: LinearGradient,
    private val windowList: ArrayList<Triple<Offset, Size, Color>>,
    private val roofPath: AndroidPath,
    private val trimPath: AndroidPath,
    private val groundBrush: LinearGradient,
    private val bottomPath: AndroidPath,
) : (DrawScope) -> Unit {
    override fun invoke(drawScope: DrawScope) {
        with(drawScope) {
            // The sky runs 2 px past horizonY; the band drawn next starts at horizonY and covers
            // that overlap.
            drawRect(skyBrush, size = Size(width, horizonY + 2f))
            drawRect(
                color = Color(0xFF2A1250),
                topLeft = Offset(0f, horizonY),
                size = Size(width, height - horizonY),
            )
            drawCircle(sunBrush, radius = scale * 0.6f, center = sunCenter)
            drawCircle(hazeBrush, radius = scale * 0.16f, center = sunCenter)
            // center.x is the horizontal middle but center.y is the top edge, and a corner radius
            // of half the height rounds the ends fully. With size 40x10 at (100, 200), the shape
            // spans x 80..120, y 200..210, and its 35% copy spans x 88..112, y 192..202, showing
            // above it.
            windowList.forEach { (center, size, color) ->
                val cornerRadius = size.height / 2f
                drawRoundRect(
                    color = color,
                    topLeft = Offset(center.x - size.width / 2f, center.y),
                    size = size,
                    cornerRadius = CornerRadius(cornerRadius, cornerRadius),
                )
                val shadowTopLeft = Offset(center.x - size.width * 0.3f, center.y - size.height * 0.8f)
                drawRoundRect(
                    color = color.copy(alpha = 0.35f),
                    topLeft = shadowTopLeft,
                    size = Size(size.width * 0.6f, size.height),
                    cornerRadius = CornerRadius(size.height / 2f, size.height / 2f),
                )
            }
            drawPath(roofPath, Color(0xFF7E3AB8).copy(alpha = 0.85f))
            drawPath(trimPath, Color(0xFF4C1D95))
            drawRect(
                brush = groundBrush,
                topLeft = Offset(0f, height * 0.86f),
                size = Size(width, height * 0.14f),
            )
            drawPath(bottomPath, Color(0xFF1E1036))
            // Horizontal streaks centred under the sun, widening further down.
            for (i in 0 until 6) {
                // Rows step down from 0.9 height by 0.016 height and widen by 0.015 scale each.
                // With height and scale both 1000, the six lines sit at y 900..980 and grow from
                // 240 to 390 px long.
                val baseY = height * 0.9f + i * (height * 0.016f)
                val halfWidth = scale * (0.12f + i * 0.015f)
                drawLine(
                    color = Color(0xAAFFD1A1),
                    start = Offset(sunCenter.x - halfWidth, baseY),
                    end = Offset(sunCenter.x + halfWidth, baseY),
                    strokeWidth = scale * 0.006f,
                )
            }
        }
    }
}
