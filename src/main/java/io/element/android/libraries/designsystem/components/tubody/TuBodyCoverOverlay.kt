/*
 * Draws a cover with a gradient background and a radial glow first. Amber slanted lines go on top
 * of those, and pale yellow circles are drawn last, so the circles cover the lines where they
 * cross.
 */
package io.element.android.libraries.designsystem.components.tubody

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.LinearGradient
import androidx.compose.ui.graphics.RadialGradient
import androidx.compose.ui.graphics.drawscope.DrawScope

private class TuBodyCoverOverlay(
    private val background: LinearGradient,
    private val glow: RadialGradient,
    private val lineXs: List<Float>,
    private val circles: List<Pair<Offset, Float>>,
    private val lineY: Float,
    private val lineSpan: Float,
) : (DrawScope) -> Unit {
    override fun invoke(scope: DrawScope) {
        scope.drawRect(background)
        scope.drawRect(glow)
        // Each line goes from (x, lineY) up to (x + 0.4 × lineSpan, 0). Its stroke is 0.6% of
        // lineY, so a lineY of 500 gives a 3px line.
        lineXs.forEach { x ->
            scope.drawLine(
                color = Color(0xFFF5C542).copy(alpha = 0.18f),
                start = Offset(x, lineY),
                end = Offset(x + lineSpan * 0.4f, 0f),
                strokeWidth = lineY * 0.006f,
            )
        }
        // Each pair holds a centre and a radius. All circles use the same colour at 0.8 alpha.
        circles.forEach { (center, radius) ->
            scope.drawCircle(
                color = Color(0xFFFDE68A),
                radius = radius,
                center = center,
                alpha = 0.8f,
            )
        }
    }
}
