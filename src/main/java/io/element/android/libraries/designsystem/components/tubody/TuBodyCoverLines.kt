/*
 * Draws a patterned cover in three layers: a gradient background, then faint white diagonal lines
 * at the given x positions, then a radial glow drawn last so it tints the lines.
 */
package io.element.android.libraries.designsystem.components.tubody

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.LinearGradient
import androidx.compose.ui.graphics.RadialGradient
import androidx.compose.ui.graphics.drawscope.DrawScope

private class TuBodyCoverLines(
    private val background: LinearGradient,
    private val lineXs: List<Float>,
    private val glow: RadialGradient,
    private val spacing: Float,
) : (DrawScope) -> Unit {
    override fun invoke(scope: DrawScope) {
        scope.drawRect(background)
        // Each line rises up and to the right at 45 degrees, from (x, spacing) to (x + spacing,
        // 0). A spacing of 50 gives a 1px stroke.
        lineXs.forEach { x ->
            scope.drawLine(
                color = Color.White.copy(alpha = 0.035f),
                start = Offset(x, spacing),
                end = Offset(x + spacing, 0f),
                strokeWidth = spacing * 0.02f,
            )
        }
        scope.drawRect(glow)
    }
}
