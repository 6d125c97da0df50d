/*
 * Draws a sun cover: a gradient background, the given stars, then two radial-gradient discs and a
 * thin lavender ring around the same centre. Each size is a fraction of radius, so one value
 * scales the whole sun.
 */
package io.element.android.libraries.designsystem.components.tubody

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RadialGradient
import androidx.compose.ui.graphics.LinearGradient
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke

private class TuBodyCoverSun(
    private val background: LinearGradient,
    private val stars: List<Offset>,
    private val glow: RadialGradient,
    private val radius: Float,
    private val center: Offset,
    private val halo: RadialGradient,
) : (DrawScope) -> Unit {
    override fun invoke(scope: DrawScope) {
        scope.drawRect(background)
        scope.drawStars(stars, alpha = 1f)
        // The glow disc has half the given radius, and the halo disc drawn over it has 24%.
        scope.drawCircle(
            brush = glow,
            radius = radius * 0.5f,
            center = center,
        )
        scope.drawCircle(
            brush = halo,
            radius = radius * 0.24f,
            center = center,
        )
        // The oval is centred on center both ways. With a radius of 200, it is 168 by 24 with a
        // 2.4px stroke.
        scope.drawOval(
            color = Color(0xFFE9D5FF).copy(alpha = 0.55f),
            topLeft = Offset(center.x - radius * 0.42f, center.y - radius * 0.06f),
            size = Size(radius * 0.84f, radius * 0.12f),
            style = Stroke(width = radius * 0.012f),
        )
    }
}
