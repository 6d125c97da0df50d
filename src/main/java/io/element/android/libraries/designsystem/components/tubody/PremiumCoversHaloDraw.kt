/*
 * Paints a cover with a tilted ring around a glowing disc, splitting the ring into two passes to
 * fake depth. The full oval is drawn first, rotated about center. The glow disc then hides its
 * middle, and the lower half is redrawn on top with the same rotation and bounds, so it reads as
 * passing in front. Background, circles and stars come first, and a small shaded sphere at
 * glowCenter comes last.
 */
package io.element.android.libraries.designsystem.components.tubody

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.drawscope.withTransform

private class PremiumCoversHaloDraw(
    private val background: Brush,
    private val circles: List<Triple<Offset, Float, Brush>>,
    private val stars: List<Pair<Offset, Float>>,
    private val glow: Brush,
    private val radius: Float,
    private val center: Offset,
    private val glowCenter: Offset,
    private val scale: Float,
) : (DrawScope) -> Unit {
    override fun invoke(scope: DrawScope) {
        with(scope) {
            drawRect(brush = background)
            // Each circle carries its own brush and is drawn in list order, so later entries cover
            // earlier ones.
            for ((centerOffset, circleRadius, brush) in circles) {
                drawCircle(brush = brush, radius = circleRadius, center = centerOffset)
            }
            drawPremiumStars(stars, alpha = 0.9f)
            // Tilted orbit ring
            withTransform({
                // Rotating about center keeps the oval centred on the glow. Its box is 3.8×radius
                // wide and 0.6×radius tall, centred on center.
                rotate(degrees = -18f, pivot = center)
            }) {
                drawOval(
                    color = Color(0x55FDE68A),
                    topLeft = Offset(center.x - radius * 1.9f, center.y - radius * 0.3f),
                    size = Size(radius * 3.8f, radius * 0.6f),
                    style = Stroke(width = scale * 0.012f),
                )
            }
            drawCircle(brush = glow, radius = radius, center = center)
            // Front half of the ring, drawn over the glow
            withTransform({
                rotate(degrees = -18f, pivot = center)
            }) {
                // In Compose, angles start at the 3 o'clock position and run clockwise with y
                // pointing down, so 0 to 180 degrees is the lower half. Its topLeft, size and
                // rotation must match the oval above, or the two halves won't line up.
                drawArc(
                    color = Color(0x88FDE68A),
                    startAngle = 0f,
                    sweepAngle = 180f,
                    useCenter = false,
                    topLeft = Offset(center.x - radius * 1.9f, center.y - radius * 0.3f),
                    size = Size(radius * 3.8f, radius * 0.6f),
                    style = Stroke(width = scale * 0.012f),
                )
            }
            // The gradient centre sits 0.01×scale up and left of the disc, and its radius
            // 0.05×scale exceeds the disc's 0.035×scale, which puts the light spot off-centre.
            // With scale 1000, the disc has radius 35 and the gradient is centred at glowCenter
            // minus (10, 10) with radius 50.
            drawCircle(
                brush = Brush.radialGradient(
                    colors = listOf(
                        Color(0xFFE2E8F0),
                        Color(0xFF64748B),
                    ),
                    center = glowCenter - Offset(scale * 0.01f, scale * 0.01f),
                    radius = scale * 0.05f,
                ),
                center = glowCenter,
                radius = scale * 0.035f,
            )
        }
    }
}
