/*
 * One callback class serves two Compose drawing roles, and the constructor used decides which. The
 * first form paints a glowing power-button gem with an outer ring onto a DrawScope. The second
 * form shifts and squashes a graphics layer according to a position between 0 and 3. Both
 * constructors store their arguments in the same six untyped fields, and invoke casts them back
 * according to classId, so the scope passed in must be a DrawScope for the first form and a
 * GraphicsLayerScope for the second. State values are read on each call, so output follows
 * animated states without rebuilding the object.
 */
package io.element.android.features.preferences.impl.vpn

import androidx.compose.animation.core.InfiniteTransition
import androidx.compose.runtime.State
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.dp
import io.element.android.libraries.preferences.api.store.TuBodyLiquidMode
import kotlin.math.abs
import kotlin.math.roundToInt

class TuBodyVpnViewLambda9 : (Any?) -> Unit {
    /**
     * Set only by the constructors: 0 selects the gem painter, 1 selects the layer transform.
     */
    private var classId: Int = 0
    private var amount: Float = 0f
    private var active: Boolean = false
    private var state: State<*>? = null
    private var source: Any? = null
    private var option: Any? = null

    constructor(
        intensity: Float,
        ringActive: Boolean,
        face: State<*>?,
        ringTrim: State<*>?,
        ringRotation: InfiniteTransition.TransitionAnimationState<*, *>?,
    ) {
        this.classId = 0
        this.amount = intensity
        this.active = ringActive
        this.state = face
        this.source = ringTrim
        this.option = ringRotation
    }

    constructor(
        offsetProvider: (() -> Float)?,
        spring: State<*>?,
        distance: Float,
        liquidEnabled: Boolean,
        liquid: TuBodyLiquidMode?,
    ) {
        this.classId = 1
        this.source = offsetProvider
        this.state = spring
        this.amount = distance
        this.active = liquidEnabled
        this.option = liquid
    }

    override fun invoke(scope: Any?) {
        when (classId) {
            0 -> {
                val intensity = amount
                val ringActive = active
                val accent = state!!
                val gemEnd = source as State<*>?
                val rotation = option as State<*>?
                val sc = scope as DrawScope

                val m = sc.center
                val maxR = sc.size.minDimension / 2f
                // Ambient radial glow
                for (i in 0 until 5) {
                    // With maxR = 100 the radii are 100, 95, 90, 85 and 80, while alpha rises from
                    // 0.07 to 0.35 times intensity, so the smaller inner circles stack into a
                    // stronger centre.
                    val r = maxR - (i * maxR * 0.05f)
                    val a = 0.07f * intensity * (i + 1)
                    sc.drawCircle((accent.value as Color).copy(alpha = a), radius = r, center = m)
                }
                // Centre gem: radial gradient plus a thin white rim
                val gemR = maxR * 0.70f
                // The gradient radius is 1.2 times the gem radius, so the rim sits at about 83% of
                // the blend and never fully reaches the gemEnd colour.
                sc.drawCircle(
                    brush = Brush.radialGradient(
                        colors = listOf((accent.value as Color).copy(alpha = 0.95f), gemEnd!!.value as Color),
                        center = m, radius = gemR * 1.2f,
                    ),
                    radius = gemR,
                    center = m,
                )
                sc.drawCircle(
                    color = Color.White.copy(alpha = 0.45f), radius = gemR,
                    center = m, style = Stroke(width = with(sc) { 1.5f.dp.toPx() }),
                )
                // Outer ring: rotating sweep-gradient arc while active, plain circle otherwise
                val arcGem = maxR * 0.80f
                val ringStroke = with(sc) { 4.0f.dp.toPx() }
                if (ringActive) {
                    val em = (rotation!!.value as Number).toFloat()
                    // The canvas is saved and restored, and the size is put back, so the rotation
                    // applies only to the arc; without this, the power symbol drawn later would
                    // turn with it.
                    val previousSize = sc.drawContext.size
                    sc.drawContext.canvas.save()
                    try {
                        sc.drawContext.transform.rotate(degrees = em, pivot = m)
                        val arcSize = Size(arcGem * 2f, arcGem * 2f)
                        val arcTopLeft = Offset(m.x - arcGem, m.y - arcGem)
                        val sweepBrush = Brush.sweepGradient(
                            colors = listOf(
                                Color.Transparent,
                                accent.value as Color,
                                Color.White
                            ),
                            center = m
                        )
                        // Starting at -60° and sweeping 300° ends at 240°, which leaves a 60° gap
                        // centred on the top of the circle.
                        sc.drawArc(
                            brush = sweepBrush, startAngle = -60f, sweepAngle = 300f,
                            useCenter = false, topLeft = arcTopLeft, size = arcSize,
                            style = Stroke(width = ringStroke, cap = StrokeCap.Round)
                        )
                    } finally {
                        sc.drawContext.canvas.restore()
                        sc.drawContext.size = previousSize
                    }
                } else {
                    sc.drawCircle(
                        color = (accent.value as Color).copy(alpha = 0.8f), radius = arcGem,
                        center = m, style = Stroke(width = ringStroke * 0.6f),
                    )
                }
                // Power symbol inside the gem: open arc plus a vertical stroke from the top
                val faceR = gemR * 0.38f
                val faceStroke = with(sc) { 6.0f.dp.toPx() }
                val cx = m.x - faceR
                val cy = m.y - faceR
                val fTL = Offset(cx, cy)
                val fSz = Size(faceR * 2f, faceR * 2f)
                val fcol = Color.White
                // Uses the same -60°/300° arc as the ring, so its gap at the top leaves room for
                // the vertical stroke drawn next.
                sc.drawArc(
                    color = fcol, startAngle = -60f, sweepAngle = 300f, useCenter = false,
                    topLeft = fTL, size = fSz,
                    style = Stroke(width = faceStroke, cap = StrokeCap.Round)
                )
                // The stroke runs from 1.25 radii above the centre to 0.15 radii above it,
                // crossing the arc's open gap.
                sc.drawLine(
                    color = fcol,
                    start = Offset(m.x, m.y - faceR * 1.25f),
                    end = Offset(m.x, m.y - faceR * 0.15f),
                    strokeWidth = faceStroke,
                    cap = StrokeCap.Round
                )
            }
            else -> {
                val distance = amount
                val liquidEnabled = active
                val fallback = state
                val provider = source as (() -> Number)?
                val mode = option as TuBodyLiquidMode?
                val sc = scope as GraphicsLayerScope

                // The provider takes precedence. The fallback state is read only when no provider
                // was given, and both results are clamped to the 0–3 range.
                val v = if (provider != null) {
                    provider().toFloat().coerceIn(0f, 3f)
                } else {
                    (fallback!!.value as Number).toFloat().coerceIn(0f, 3f)
                }
                val s = sc.density
                // The shift is scaled by density, so distance behaves like dp: density 2, distance
                // 40 and v 1.5 give 120 px.
                sc.translationX = s * distance * v
                if (liquidEnabled && mode != TuBodyLiquidMode.Off) {
                    // f is twice the distance to the nearest whole position. At v = 1.5, f = 1,
                    // giving scaleX 1.06 and scaleY 0.975. At v = 2, f = 0 and the layer keeps its
                    // normal shape.
                    val f = (abs(v - v.roundToInt()) * 2f).coerceIn(0f, 1f)
                    sc.scaleX = 0.06f * f + 1f
                    sc.scaleY = 1f - f * 0.025f
                }
            }
        }
    }
}
