/*
 * Paints a layered night scene as a reusable draw block. Every brush, path, point list and
 * measurement arrives precomputed through the constructor, and invoke only reads them. Calls run
 * in painter's order, so each shape covers what came before it: sky, hills and stars, the sky
 * discs, back pines, the cabin with its glow, roof, chimney, windows and door, front pines, and
 * finally the single decorated pine with its star and lights.
 */
package io.element.android.libraries.designsystem.components.tubody

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.AndroidPath
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.LinearGradient
import androidx.compose.ui.graphics.RadialGradient
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import kotlin.math.cos
import kotlin.math.sin

internal class TuBodyPremiumCoversLambda5(
    private val skyBrush: LinearGradient,
    private val hillPath: AndroidPath,
    private val hillBrush: LinearGradient,
    private val starPositions: ArrayList<Pair<Offset, Float>>,
    private val sunBrush: RadialGradient,
    private val scale: Float,
    private val sunCenter: Offset,
    private val farHillPath: AndroidPath,
    private val nearHillPath: AndroidPath,
    private val nearHillBrush: LinearGradient,
    private val pineTrees: ArrayList<Triple<Float, Float, Float>>,
    private val glowBrush: RadialGradient,
    private val width: Float,
    private val left: Float,
    private val top: Float,
    private val height: Float,
    private val ornamentPath: AndroidPath,
    private val ornamentBrush: LinearGradient,
    private val frontPines: List<Triple<Float, Float, Float>>,
    private val pineX: Float,
    private val pineY: Float,
    private val pineSize: Float,
) : (DrawScope) -> Unit {
    override fun invoke(drawScope: DrawScope) {
        with(drawScope) {
            drawRect(skyBrush)
            drawPath(hillPath, hillBrush)
            drawPremiumStars(starPositions, 0.85f)
            // The sky disc is stacked from three circles sharing sunCenter: the wide brush-filled
            // one, a smaller solid disc, then a tiny disc nudged left and down, each covering the
            // centre of the one before.
            drawCircle(sunBrush, radius = scale * 0.32f, center = sunCenter)
            drawCircle(color = Color(0xFFF1F4FF), radius = scale * 0.075f, center = sunCenter)
            drawCircle(
                color = Color(0xFFD9DEF5),
                radius = scale * 0.018f,
                center = sunCenter + Offset(-scale * 0.02f, scale * 0.01f),
            )
            drawPath(farHillPath, Color(0xFF2B2466))
            drawPath(nearHillPath, nearHillBrush)
            pineTrees.forEach { (cx, baseY, size) ->
                drawPine(cx, baseY, size, Color(0xFF15204A), 0.8f)
            }
            val cabinCenterX = left + width * 0.5f
            // The glow is centred on the middle of the cabin walls and drawn before them, so the
            // walls hide its centre and only its outer ring shows.
            drawCircle(
                glowBrush,
                radius = width * 0.9f,
                center = Offset(cabinCenterX, top - height * 0.45f),
            )
            // top is the cabin's bottom edge. With left 100, width 200, top 500 and height 100,
            // the walls span x 100..300 and y 400..500; the notes below reuse these numbers.
            drawRect(
                color = Color(0xFF4A2C1F),
                topLeft = Offset(left, top - height),
                size = androidx.compose.ui.geometry.Size(width, height),
            )
            // i runs 1..4, giving lines at y 480, 460, 440 and 420 that split the wall into five
            // equal bands without touching its top or bottom edge.
            for (i in 1 until 5) {
                drawLine(
                    color = Color(0xFF2E1A12),
                    start = Offset(left, top - i * height / 5f),
                    end = Offset(left + width, top - i * height / 5f),
                    strokeWidth = width * 0.01f,
                )
            }
            // The eaves overhang each wall by 12% of width (x 76 and 324 in the example) at the
            // wall top, and the apex sits at x 200, y 325.
            val roofPath = androidx.compose.ui.graphics.Path().apply {
                moveTo(left - width * 0.12f, top - height)
                lineTo(left + width * 0.5f, top - height * 1.75f)
                lineTo(left + width * 1.12f, top - height)
                close()
            }
            drawPath(roofPath, Color(0xFF2B1A14))
            // The same path is stroked after it is filled; a stroke is centred on the outline, so
            // half of its width lies outside the filled triangle, and round joins soften the
            // corners.
            drawPath(
                roofPath,
                Color(0xFFF1F5FF),
                style = Stroke(width = height * 0.12f, join = StrokeJoin.Round),
            )
            // The chimney spans x 244..264 and y 325..365 in the example; it is drawn after the
            // roof, so it sits over the right slope.
            drawRect(
                color = Color(0xFF2B1A14),
                topLeft = Offset(left + width * 0.72f, top - height * 1.75f),
                size = androidx.compose.ui.geometry.Size(width * 0.1f, height * 0.4f),
            )
            val windowColor = Color(0xFFFFC857)
            drawRect(
                color = windowColor,
                topLeft = Offset(left + width * 0.12f, top - height * 0.7f),
                size = androidx.compose.ui.geometry.Size(width * 0.22f, height * 0.32f),
            )
            drawRect(
                color = windowColor,
                topLeft = Offset(left + width * 0.66f, top - height * 0.7f),
                size = androidx.compose.ui.geometry.Size(width * 0.22f, height * 0.32f),
            )
            // The windows are mirrored about the cabin centre (x 124..168 and 232..276), and the
            // door (x 184..216, y 438..500) ends exactly at top.
            drawRect(
                color = Color(0xFF7A4A2A),
                topLeft = Offset(left + width * 0.42f, top - height * 0.62f),
                size = androidx.compose.ui.geometry.Size(width * 0.16f, height * 0.62f),
            )
            drawPath(ornamentPath, ornamentBrush)
            frontPines.forEach { (cx, baseY, size) ->
                drawPine(cx, baseY, size, Color(0xFF0E2A2A), 1.0f)
            }
            drawPine(pineX, pineY, pineSize, Color(0xFF0F5132), 0.6f)
            val starCenter = Offset(pineX, pineY - pineSize - scale * 0.01f)
            val starColor = Color(0xFFFFC5AF)
            // Five-pointed star: points alternate between the outer and the inner radius.
            val starPath = androidx.compose.ui.graphics.Path().apply {
                val r = scale * 0.035f
                for (i in 0 until 10) {
                    // Ten vertices 36 degrees apart, starting at -90 degrees, which points up
                    // because screen y grows downward. With scale 1000 the tips reach 35 px and
                    // the notches 15.75 px from the centre.
                    val angle = -Math.PI / 2 + i * Math.PI / 5.0
                    val radius = if (i % 2 == 0) r else r * 0.45f
                    val x = starCenter.x + (cos(angle) * radius).toFloat()
                    val y = starCenter.y + (sin(angle) * radius).toFloat()
                    if (i == 0) moveTo(x, y) else lineTo(x, y)
                }
                close()
            }
            // The translucent halo is twice the star radius and is drawn first, so the solid star
            // lies over it.
            drawCircle(starColor.copy(alpha = 0.35f), radius = scale * 0.035f * 2.0f, center = starCenter)
            drawPath(starPath, starColor)
            christmasLights(pineX, pineY, pineSize).forEach { (pos, color) ->
                drawCircle(color = color.copy(alpha = 0.55f), radius = scale * 0.009f, center = pos)
            }
        }
    }
}
