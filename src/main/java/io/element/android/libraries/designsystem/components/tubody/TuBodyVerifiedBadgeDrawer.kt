/*
 * Draws an animated badge by layering, in order, a radial-gradient circle, a gradient-filled
 * shape, an optional highlight band swept across that shape, a coloured stroke and a white outline
 * on top. The class is itself a (DrawScope) -> Unit, so one instance can be passed wherever a draw
 * lambda is expected. The optional State<Float> is read on every invocation and drives both the
 * violet pulse and the sweep position.
 */
package io.element.android.libraries.designsystem.components.tubody

import androidx.compose.runtime.State
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.AndroidPath
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.ClipOp
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.LinearGradient
import androidx.compose.ui.graphics.RadialGradient
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import kotlin.math.cos

internal class TuBodyVerifiedBadgeDrawer(
    private val state: State<Float>?,
    private val style: TuBodyBadgeStyle,
    private val radialGradient: RadialGradient,
    private val radius: Float,
    private val center: Offset,
    private val path: AndroidPath,
    private val pathGradient: LinearGradient,
    private val gradient: Brush?,
    private val color: Color,
    private val stroke: Stroke,
    private val outlinePath: AndroidPath,
    private val outlineStroke: Stroke,
) : (DrawScope) -> Unit {
    override fun invoke(scope: DrawScope) {
        // A null state freezes the badge: value stays 0, the pulse is skipped and the sweep sits
        // at its starting offset.
        val value = state?.value ?: 0f
        // Violet badges pulse their fill opacity between 0.65 and 1.
        val fillAlpha = if (state != null && style.colour == BadgeColour.VIOLET) {
            // At value 0 the cosine is 1, so phase is 0 and fillAlpha is 0.65; phase, and with it
            // the alpha, then rises toward 1 as value grows.
            val phase = 0.5f - cos(value * 1.7453292519943295).toFloat() * 0.5f
            0.65f + 0.35f * phase
        } else {
            1f
        }
        scope.drawCircle(brush = radialGradient, radius = radius, center = center, alpha = fillAlpha)
        scope.drawPath(path = path, brush = pathGradient)
        // Sweeps a highlight band across the badge, clipped to its shape.
        gradient?.let { brush ->
            val sweep = if (style.colour == BadgeColour.GOLD) 4.5f else 3.6f
            // value % sweep / sweep lies in [0, 1), so the band's left edge moves from -0.9 to 1.3
            // widths; for example, width 100, GOLD and value 2.25 gives (0.5 * 2.2 - 0.9) * 100 =
            // 20.
            val offset = (value % sweep / sweep * 2.2f - 0.9f) * scope.size.width
            val drawContext = scope.drawContext
            val canvasSize = drawContext.size
            // The save/restore pair keeps the clip from leaking into the stroke and outline drawn
            // afterwards.
            drawContext.canvas.save()
            try {
                drawContext.canvas.clipPath(path = path, clipOp = ClipOp.Intersect)
                drawContext.transform.translate(left = offset)
                try {
                    scope.drawRect(
                        brush = brush,
                        size = Size(width = scope.size.width * 0.64f, height = scope.size.height),
                    )
                } finally {
                    // Undoing the translate in finally keeps later draws unshifted even if
                    // drawRect throws.
                    drawContext.transform.translate(left = -offset)
                }
            } finally {
                drawContext.canvas.restore()
                // Resets the draw context size to what it was before the sweep.
                drawContext.size = canvasSize
            }
        }
        scope.drawPath(path = path, color = color, style = stroke)
        scope.drawPath(path = outlinePath, color = Color.White, style = outlineStroke)
    }
}
