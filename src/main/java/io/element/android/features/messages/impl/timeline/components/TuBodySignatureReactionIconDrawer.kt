/*
 * Draws one reaction glyph onto a DrawScope, centred in the draw area and sized from its shorter
 * side. The key chooses among burst, crown, heart, diamond and bolt shapes; any other key gets a
 * ten-point star. The phase drives the motion: a phase change of 1 is one full sine cycle for the
 * pulse, scale and alpha effects, and a 90° turn for the burst. Some effects depend on isAnimating
 * and isPulsing together, while the heart, diamond and star scale or fade from phase alone.
 */
package io.element.android.features.messages.impl.timeline.components

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.drawscope.withTransform
import kotlin.math.PI
import kotlin.math.cos
import kotlin.math.min
import kotlin.math.sin

/** Draws the reaction glyph selected by [key], animated by [phase]. Unknown keys draw a star. */
internal class TuBodySignatureReactionIconDrawer(
    private val key: String,
    private val phase: Float,
    private val isAnimating: Boolean,
    private val isPulsing: Boolean,
    private val fillBrush: Brush,
    private val boltBrush: Brush,
) : (DrawScope) -> Unit {
    /**
     * Running inside the scope lets size, drawLine, drawPath and withTransform resolve against the
     * DrawScope that was passed in.
     */
    override fun invoke(scope: DrawScope) = scope.run {
        val center = Offset(size.width / 2f, size.height / 2f)
        // The radius is 42% of the shorter side, so a 48×48 area gives 20.16, and every shape is
        // laid out in multiples of it.
        val radius = min(size.width, size.height) * 0.42f

        // This shared vertical offset swings within ±8% of the radius (about ±1.6 for radius
        // 20.16). It is 0 unless the icon is both animating and pulsing.
        val pulse = if (isAnimating && isPulsing) {
            sin(phase * 2f * PI).toFloat() * radius * 0.08f
        } else {
            0f
        }

        // The keys are matched exactly. A key that matches none of them falls through to the star
        // branch.
        when (key) {
            "tubody_rx:burst" -> {
                // The burst turns 90 degrees for each unit of phase. The rotation only affects the
                // drawing done inside the withTransform block.
                val rotation = phase * 90f
                withTransform({
                    rotate(rotation, center)
                }) {
                    // Eight rays are drawn 45° apart. Even rays are long (1.05r) and purple, and
                    // odd rays are short (0.7r) and blue, which gives the burst its alternating
                    // pattern.
                    for (i in 0 until 8) {
                        val angle = (i * 45f * PI / 180.0)
                        val length = if (i % 2 == 0) radius * 1.05f else radius * 0.7f
                        val color = if (i % 2 == 0) Color(0xFFA855F7) else Color(0xFF38BDF8)
                        // Each ray starts 0.28r out from the centre, so the rays begin under the
                        // core circle drawn afterwards.
                        val start = Offset(
                            center.x + (cos(angle) * radius * 0.28f).toFloat(),
                            center.y + (sin(angle) * radius * 0.28f).toFloat(),
                        )
                        val end = Offset(
                            center.x + (cos(angle) * length).toFloat(),
                            center.y + (sin(angle) * length).toFloat(),
                        )
                        // The stroke is 22% of the radius but never below 1.8. For r = 5 that
                        // gives 1.1, which is raised to 1.8 so small icons keep visible rays.
                        drawLine(
                            color = color,
                            start = start,
                            end = end,
                            strokeWidth = (radius * 0.22f).coerceAtLeast(1.8f),
                            cap = StrokeCap.Round,
                        )
                    }
                    // The core is drawn after the rays so it covers their inner ends. Its gradient
                    // reaches 0.52r, past the circle's 0.45r edge, so the outermost colour stop is
                    // never fully shown.
                    drawCircle(
                        brush = Brush.radialGradient(
                            colors = listOf(
                                Color.White,
                                Color(0xFFEC4899),
                                Color(0xFF6366F1),
                            ),
                            center = center,
                            radius = radius * 0.52f,
                        ),
                        radius = radius * 0.45f,
                        center = center,
                    )
                }
            }
            "tubody_rx:crown" -> {
                // This is a seven-vertex outline with three peaks, at ±0.72r and at the centre,
                // and two valleys at ±0.28r. Adding pulse to every y-coordinate moves the whole
                // crown up and down without changing its shape.
                val crownPath = Path().apply {
                    moveTo(center.x - radius * 0.85f, center.y + radius * 0.55f + pulse)
                    lineTo(center.x - radius * 0.72f, center.y - radius * 0.42f + pulse)
                    lineTo(center.x - radius * 0.28f, center.y + radius * 0.05f + pulse)
                    lineTo(center.x, center.y - radius * 0.72f + pulse)
                    lineTo(center.x + radius * 0.28f, center.y + radius * 0.05f + pulse)
                    lineTo(center.x + radius * 0.72f, center.y - radius * 0.42f + pulse)
                    lineTo(center.x + radius * 0.85f, center.y + radius * 0.55f + pulse)
                    close()
                }
                drawPath(
                    path = crownPath,
                    brush = Brush.linearGradient(
                        colors = listOf(Color(0xFFFEF08A), Color(0xFFF59E0B), Color(0xFFB45309)),
                    ),
                )
                // The red gem uses the same pulse offset as the crown outline, so it stays in
                // place on the band as the crown bobs.
                drawCircle(
                    color = Color(0xFFEF4444),
                    radius = radius * 0.14f,
                    center = Offset(center.x, center.y + radius * 0.22f + pulse),
                )
            }
            "tubody_rx:heart" -> {
                // The scale varies between 0.9 and 1.1. It is computed from phase alone, so a
                // non-zero phase scales the heart even when the animation flags are off.
                val pulseScale = 1f + sin(phase * 2f * PI).toFloat() * 0.1f
                withTransform({
                    scale(pulseScale, pulseScale, center)
                }) {
                    // The soft glow is drawn first so the heart body sits on top of it. It fades
                    // from 40% pink to transparent across 1.35r.
                    drawCircle(
                        brush = Brush.radialGradient(
                            colors = listOf(
                                Color(0xFFEC4899).copy(alpha = 0.4f),
                                Color.Transparent,
                            ),
                            center = center,
                            radius = radius * 1.35f,
                        ),
                        radius = radius * 1.25f,
                        center = center,
                    )
                    // Two mirrored cubic curves run from the bottom tip at +0.85r to the top notch
                    // at −0.25r and back. Screen y grows downward, so the tip points down.
                    val heartPath = Path().apply {
                        moveTo(center.x, center.y + radius * 0.85f)
                        cubicTo(
                            center.x - radius * 1.25f,
                            center.y + radius * 0.15f,
                            center.x - radius * 0.95f,
                            center.y - radius * 0.95f,
                            center.x,
                            center.y - radius * 0.25f,
                        )
                        cubicTo(
                            center.x + radius * 0.95f,
                            center.y - radius * 0.95f,
                            center.x + radius * 1.25f,
                            center.y + radius * 0.15f,
                            center.x,
                            center.y + radius * 0.85f,
                        )
                        close()
                    }
                    // The body uses the caller-supplied fillBrush. The white spot drawn next, at
                    // the upper left, acts as a highlight.
                    drawPath(path = heartPath, brush = fillBrush)
                    drawCircle(
                        color = Color.White.copy(alpha = 0.7f),
                        radius = radius * 0.16f,
                        center = Offset(center.x - radius * 0.3f, center.y - radius * 0.28f),
                    )
                }
            }
            "tubody_rx:diamond" -> {
                // The alpha moves between 0.7 and 1.0 with phase. The outline then multiplies it
                // by 0.85, so the stroke alpha ranges from about 0.6 to 0.85.
                val pulseAlpha = 0.85f + sin(phase * 2f * PI).toFloat() * 0.15f
                val diamond = Path().apply {
                    moveTo(center.x, center.y - radius * 0.92f)
                    lineTo(center.x + radius * 0.85f, center.y - radius * 0.12f)
                    lineTo(center.x, center.y + radius * 0.92f)
                    lineTo(center.x - radius * 0.85f, center.y - radius * 0.12f)
                    close()
                }
                drawPath(
                    path = diamond,
                    brush = Brush.linearGradient(
                        colors = listOf(Color(0xFFE0F2FE), Color(0xFF38BDF8), Color(0xFF818CF8)),
                    ),
                )
                // The same path is drawn twice, first filled with a gradient and then stroked, so
                // the pulsing white edge lies over the fill.
                drawPath(
                    path = diamond,
                    color = Color.White.copy(alpha = pulseAlpha * 0.85f),
                    style = Stroke(width = 1.5f),
                )
                // This line sits at −0.12r, the height of the side vertices, and suggests the
                // girdle of a cut gem.
                drawLine(
                    color = Color.White.copy(alpha = 0.75f),
                    start = Offset(center.x - radius * 0.8f, center.y - radius * 0.12f),
                    end = Offset(center.x + radius * 0.8f, center.y - radius * 0.12f),
                    strokeWidth = 1.2f,
                )
            }
            "tubody_rx:bolt" -> {
                // When both flags are on, the bolt rocks ±5 degrees, three cycles per unit of
                // phase. In every other case pulse is 0, so the bolt is not rotated at all.
                val shake = if (isAnimating && isPulsing) {
                    sin(phase * 6f * PI).toFloat() * 5f
                } else {
                    pulse
                }
                withTransform({
                    rotate(shake, center)
                }) {
                    val bolt = Path().apply {
                        moveTo(center.x + radius * 0.18f, center.y - radius * 0.95f)
                        lineTo(center.x - radius * 0.58f, center.y + radius * 0.08f)
                        lineTo(center.x - radius * 0.04f, center.y + radius * 0.08f)
                        lineTo(center.x - radius * 0.22f, center.y + radius * 0.95f)
                        lineTo(center.x + radius * 0.62f, center.y - radius * 0.12f)
                        lineTo(center.x + radius * 0.06f, center.y - radius * 0.12f)
                        close()
                    }
                    // The fill uses the caller-supplied boltBrush. A translucent white stroke over
                    // it outlines the zig-zag.
                    drawPath(path = bolt, brush = boltBrush)
                    drawPath(
                        path = bolt,
                        color = Color.White.copy(alpha = 0.65f),
                        style = Stroke(width = 1.4f),
                    )
                }
            }
            else -> {
                // The star's scale ranges from 0.88 to 1.12 and, like the heart, is not gated by
                // the animation flags.
                val pulseScale = 1f + sin(phase * 2f * PI).toFloat() * 0.12f
                withTransform({
                    scale(pulseScale, pulseScale, center)
                }) {
                    val starPath = Path()
                    val points = 10
                    for (i in 0 until points) {
                        // Even indices are the tips at 0.95r and odd indices are the notches at
                        // 0.42r. Together the ten vertices make a five-point star.
                        val pointRadius = if (i % 2 == 0) radius * 0.95f else radius * 0.42f
                        // Vertices are 36° apart starting at −90°. Because screen y grows
                        // downward, i = 0 lands directly above the centre.
                        val angle = (i * 36.0 - 90.0) * PI / 180.0
                        val point = Offset(
                            center.x + (cos(angle) * pointRadius).toFloat(),
                            center.y + (sin(angle) * pointRadius).toFloat(),
                        )
                        // The first vertex starts the path and each later one extends it. close()
                        // then joins the last notch back to the top tip.
                        if (i == 0) starPath.moveTo(point.x, point.y) else starPath.lineTo(point.x, point.y)
                    }
                    starPath.close()
                    drawPath(
                        path = starPath,
                        brush = Brush.radialGradient(
                            colors = listOf(Color.White, Color(0xFFFDE047), Color(0xFFF59E0B)),
                            center = center,
                            radius = radius,
                        ),
                    )
                }
            }
        }
    }
}
