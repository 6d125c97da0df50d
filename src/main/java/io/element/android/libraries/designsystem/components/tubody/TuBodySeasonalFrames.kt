/*
 * Draws the animated decorations for seasonal premium avatar frames on a Compose DrawScope, around
 * a ring centred on the scope centre. drawSeasonalFrameEffects picks a scene from the frame's
 * ordinal; ordinals 5 to 10 each draw one, and any other ordinal draws nothing. Every position is
 * built with polar from an orbit distance of tileRadius plus avatarRadius, plus a multiple of
 * tileRadius, while the presence value drives every pulse, drift and spin. nearPresenceDot lets
 * several scenes skip items that fall on the presence dot. The two lazy paths are built once and
 * then shared by every frame drawn.
 */
package io.element.android.libraries.designsystem.components.tubody

import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.AndroidPath
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.drawscope.rotate
import androidx.compose.ui.graphics.drawscope.withTransform
import kotlin.math.PI
import kotlin.math.abs
import kotlin.math.sin

/**
 * Heart outline in unit coordinates, with every point between 0 and 1, so after translate and
 * scale the heart hangs right of and below the translated point rather than centred on it.
 */
private val FrameHeart: AndroidPath by lazy {
    AndroidPath().apply {
        moveTo(0.5f, 0.9f)
        cubicTo(0.12f, 0.62f, 0.18f, 0.22f, 0.5f, 0.42f)
        cubicTo(0.82f, 0.22f, 0.88f, 0.62f, 0.5f, 0.9f)
        close()
    }
}

/**
 * Hat outline in unit coordinates around the origin, so the hat's own rotate and scale pivot at
 * Offset.Zero turns it about that point.
 */
private val SantaHat: AndroidPath by lazy {
    AndroidPath().apply {
        moveTo(-0.58f, 0.12f)
        cubicTo(-0.2f, -0.62f, 0.2f, -0.7f, 0.62f, -0.26f)
        lineTo(0.8f, -0.42f)
        lineTo(0.66f, 0.12f)
        close()
    }
}

fun nearPresenceDot(angle: Float): Boolean {
    // True when the angle, normalized to [0, 2π), lies within 0.38 rad of the
    // presence dot position at π/4.
    val normalized = ((angle % twoPi) + twoPi) % twoPi
    // For example, a normalized angle of 1.0 differs from PI / 4 by about 0.215, which is under
    // 0.38, so that item is skipped.
    return abs(normalized - (PI / 4f).toFloat()) < 0.38f
}

fun DrawScope.drawFrameFlower(
    center: Offset,
    radius: Float,
    color: Color,
    angleDeg: Float,
) {
    // Only the petals sit inside the rotation; the centre disc is drawn afterwards at the
    // unrotated centre, which looks the same because it is a circle.
    withTransform({ rotate(angleDeg, pivot = center) }) {
        repeat(5) { i ->
            val a = i * twoPi / 5f
            drawCircle(
                color = color,
                radius = radius * 0.4f,
                center = polar(radius * 0.45f, a, center),
            )
        }
    }
    // Drawn last so the disc covers the inner ends of the overlapping petals.
    drawCircle(color = Color(0xFFF59E0B), radius = radius * 0.2f, center = center)
}

internal fun DrawScope.drawSeasonalFrameEffects(
    frame: TuBodyPremiumFrame,
    presence: Float,
    avatarRadius: Float,
    tileRadius: Float,
) {
    val c = center
    // Base distance for every ring and item below; each radius adds a multiple of tileRadius to
    // it.
    val orbit = tileRadius + avatarRadius
    val p = presence

    when (frame.ordinal) {
        // Snowfall and Santa hat
        5 -> {
            // Maps sin into 0 to 1, so the halo alpha swings between 0.25 and 0.5.
            val pulse = sin(1.4f * p) * 0.5f + 0.5f
            drawCircle(
                Color(0xFFBAE6FD).copy(alpha = pulse * 0.25f + 0.25f),
                radius = tileRadius * 0.6f + orbit,
                center = c,
                style = Stroke(width = tileRadius * 0.9f),
            )
            repeat(10) { i ->
                val fi = i.toFloat()
                // Each flake starts at a staggered phase and wraps back to 0. For i = 3 and p = 2,
                // fall = 0.3 + 0.44 = 0.74, giving a radius of 2.428 tileRadius beyond the orbit
                // and an alpha of 0.234.
                val fall = (fi / 10f + p * 0.22f) % 1f
                val angle = sin(p * 0.5f + fi) * 0.15f + 0.63f * fi
                if (nearPresenceDot(angle)) return@repeat
                val flake = polar((2.2f * fall + 0.8f) * tileRadius + orbit, angle, c)
                drawCircle(
                    color = Color.White.copy(alpha = (1f - fall) * 0.9f),
                    radius = ((i % 3) * 0.06f + 0.16f) * tileRadius,
                    center = flake,
                )
            }
            // The hat sits at a fixed angle and is not filtered by nearPresenceDot.
            val hat = polar(tileRadius * 0.45f + orbit, -0.9424779f, c)
            val hatScale = 0.95f * avatarRadius
            // The hat path is drawn in unit coordinates, scaled to the avatar size
            withTransform({
                translate(hat.x, hat.y)
                // A fixed base tilt that wobbles by up to 3 degrees each way as presence changes.
                rotate(sin(p * 1.2f) * 3f + 35.996017f, pivot = Offset.Zero)
                scale(hatScale, hatScale, pivot = Offset.Zero)
            }) {
                drawPath(SantaHat, Color(0xFFDC2626))
                // The outline width is in unit space, so the scale turns it into 0.03 * hatScale
                // pixels.
                drawPath(SantaHat, Color(0x33000000), style = Stroke(width = 0.03f))
                drawRoundRect(
                    color = Color.White,
                    topLeft = Offset(-0.56f, -0.09f),
                    size = Size(1.12f, 0.2f),
                    cornerRadius = CornerRadius(0.1f, 0.1f),
                )
                // Pompom near the hat tip that bobs by up to 0.02 units.
                drawCircle(
                    color = Color.White,
                    radius = 0.12f,
                    center = Offset(0.64f, sin(p * 3f) * 0.02f - 0.78f),
                )
            }
        }

        // Floating hearts
        6 -> {
            // Alpha runs from 0.18 to 0.40 as pulse goes from 0 to 1.
            val pulse = sin(3.2f * p) * 0.5f + 0.5f
            drawCircle(
                Color(0xFFF472B6).copy(alpha = 0.22f * pulse + 0.18f),
                radius = tileRadius * 0.8f + orbit,
                center = c,
                style = Stroke(width = tileRadius * 1.2f),
            )
            repeat(7) { i ->
                val fi = i.toFloat()
                val angle = fi * twoPi / 7f + p * 0.5f
                if (nearPresenceDot(angle)) return@repeat
                // Each heart bobs between 1.05 and 1.55 tileRadius beyond the orbit, with a phase
                // offset by its index so they do not move together.
                val heart = polar((sin(p * 2f + fi) * 0.25f + 1.3f) * tileRadius + orbit, angle, c)
                // The heart grows from 1.5 to 1.8 tileRadius in step with the halo pulse.
                val heartScale = (pulse * 0.3f + 1.5f) * tileRadius
                withTransform({
                    translate(heart.x, heart.y)
                    scale(heartScale, heartScale, pivot = Offset.Zero)
                }) {
                    drawPath(
                        FrameHeart,
                        if (i % 2 == 0) Color(0xFFFB7185) else Color(0xFFF9A8D4),
                    )
                }
            }
        }

        // Flowers and drifting petals
        7 -> {
            repeat(9) { i ->
                val fi = i.toFloat()
                // The nine flowers are spaced evenly and all creep around together at 0.06 per
                // unit of presence.
                val angle = p * 0.06f + fi * twoPi / 9f
                if (nearPresenceDot(angle)) return@repeat
                // The colour cycles with i % 3, so flowers 0, 3 and 6 share a colour.
                val petalColor = when (i % 3) {
                    0 -> Color(0xFFF9A8D4)
                    1 -> Color(0xFFFDE68A)
                    else -> Color(0xFFD8B4FE)
                }
                drawFrameFlower(
                    center = polar(0.7f * tileRadius + orbit, angle, c),
                    radius = tileRadius * 0.85f,
                    color = petalColor,
                    angleDeg = fi * 40f + p * 12f,
                )
            }
            repeat(6) { i ->
                val fi = i.toFloat()
                // The petals drift the other way from the flowers, since the presence term is
                // subtracted.
                val angle = fi * twoPi / 6f - p * 0.35f
                if (nearPresenceDot(angle)) return@repeat
                val dot = polar((sin(p * 1.7f + fi) * 0.3f + 1.9f) * tileRadius + orbit, angle, c)
                val petalSize = tileRadius * 0.35f
                // Spinning about the petal's own centre keeps the oval in place while it turns.
                withTransform({ rotate(fi * 50f + 80f * p, pivot = dot) }) {
                    drawOval(
                        color = Color(0xFFFBCFE8).copy(alpha = 0.85f),
                        topLeft = Offset(dot.x - petalSize, dot.y - petalSize * 0.55f),
                        size = Size(petalSize * 2f, petalSize * 1.1f),
                    )
                }
            }
        }

        // Sun rays and rotating arcs
        8 -> {
            drawCircle(
                Color(0xFF2DD4BF).copy(alpha = sin(p * 1.1f) * 0.12f + 0.22f),
                radius = tileRadius * 0.9f + orbit,
                center = c,
                style = Stroke(width = tileRadius * 1.3f),
            )
            // The whole ray set turns together by 18 degrees per unit of presence; no ray is
            // filtered by nearPresenceDot.
            rotate(18f * p, pivot = c) {
                repeat(16) { i ->
                    val angle = i * twoPi / 16f
                    // Even rays are 1.6 tileRadius long and odd rays 1.0, which alternates long
                    // and short rays.
                    val rayLength = (if (i % 2 == 0) 1.6f else 1f) * tileRadius
                    val inner = tileRadius * 0.5f + orbit
                    drawLine(
                        color = Color(0xFFFDE047).copy(alpha = 0.75f),
                        start = polar(inner, angle, c),
                        end = polar(inner + rayLength, angle, c),
                        strokeWidth = tileRadius * 0.22f,
                        cap = StrokeCap.Round,
                    )
                }
            }
            repeat(3) { i ->
                val fi = i.toFloat()
                // The three arcs sit at 0.25, 0.53 and 0.81 tileRadius beyond the orbit.
                val ringR = (0.28f * fi + 0.25f) * tileRadius + orbit
                // The negated presence turns the arcs against the rays, and each outer arc turns
                // faster: 25, 37 and 49 degrees per unit.
                rotate((fi * 12f + 25f) * -p, pivot = c) {
                    drawArc(
                        color = Color(0xFF67E8F9).copy(alpha = 0.55f - fi * 0.12f),
                        startAngle = fi * 90f,
                        sweepAngle = 70f,
                        useCenter = false,
                        topLeft = Offset(c.x - ringR, c.y - ringR),
                        size = Size(ringR * 2f, ringR * 2f),
                        style = Stroke(width = tileRadius * 0.2f, cap = StrokeCap.Round),
                    )
                }
            }
        }

        // Stems with leaves and flowers, rising sparkles
        9 -> {
            repeat(5) { i ->
                val fi = i.toFloat()
                // (i - 2) * 0.75 fans the five stems symmetrically around the middle stem's
                // direction, and the sin term sways each stem by up to 0.05.
                val angle = sin(p * 0.9f + fi) * 0.05f + ((i - 2) * 0.75f - 1.5707964f)
                val stemStart = polar(tileRadius * 0.3f + orbit, angle, c)
                // The end angle is 0.18 larger than the start angle, so every stem leans the same
                // way.
                val stemEnd = polar(2.1f * tileRadius + orbit, angle + 0.18f, c)
                drawLine(
                    color = Color(0xFF7C5A3A),
                    start = stemStart,
                    end = stemEnd,
                    strokeWidth = tileRadius * 0.18f,
                    cap = StrokeCap.Round,
                )
                val leaf = polar(tileRadius * 1.2f + orbit, angle - 0.12f, c)
                // The leaf angle follows the stem angle and sways by up to 10 degrees about the
                // leaf's centre.
                rotate(sin(p * 1.6f + fi) * 10f + (angle * 57.3f + 30f), pivot = leaf) {
                    drawOval(
                        color = Color(0xFF4ADE80),
                        topLeft = Offset(leaf.x - tileRadius * 0.45f, leaf.y - tileRadius * 0.2f),
                        size = Size(tileRadius * 0.9f, 0.4f * tileRadius),
                    )
                }
                // A flower caps each stem; the stems themselves are not filtered by
                // nearPresenceDot, only the sparkles below are.
                drawFrameFlower(
                    center = stemEnd,
                    radius = tileRadius * 0.6f,
                    color = if (i % 2 == 0) Color(0xFFFBCFE8) else Color.White,
                    angleDeg = fi * 30f + p * 8f,
                )
            }
            repeat(8) { i ->
                val fi = i.toFloat()
                // Works like the snowfall phase: it wraps from 1 back to 0, so each sparkle rises
                // from 0.9 to 2.9 tileRadius beyond the orbit while fading out.
                val rise = (fi / 8f + p * 0.25f) % 1f
                val angle = 0.79f * fi + 1.2f
                if (nearPresenceDot(angle)) return@repeat
                val dot = polar((rise * 2f + 0.9f) * tileRadius + orbit, sin(fi + p) * 0.1f + angle, c)
                drawCircle(
                    color = (if (i % 2 == 0) Color(0xFFBBF7D0) else Color.White).copy(alpha = (1f - rise) * 0.85f),
                    radius = tileRadius * 0.14f,
                    center = dot,
                )
            }
        }

        // Dotted ring and balloons
        10 -> {
            // The 24 dots are not filtered by nearPresenceDot, so the ring passes under the
            // presence dot.
            repeat(24) { i ->
                val angle = p * 0.05f + i * twoPi / 24f
                val dot = polar(tileRadius * 0.85f + orbit, angle, c)
                drawCircle(
                    color = listOf(
                        Color(0xFFFDE68A),
                        Color(0xFFBFDBFE),
                        Color(0xFFFBCFE8),
                        Color(0xFFD9F99D),
                    )[i % 4].copy(alpha = 0.85f),
                    radius = tileRadius * 0.18f,
                    center = dot,
                )
            }
            // These angles are fixed, and the balloons only bob outward; anchors and balloonColors
            // must keep the same length, because balloonColors[i] is indexed by the anchor index.
            val anchors = floatArrayOf(-2.3f, -1.57f, -0.85f, 2.6f)
            val balloonColors = listOf(
                Color(0xFFFDE68A),
                Color(0xFFBFDBFE),
                Color(0xFFFBCFE8),
                Color(0xFFD9F99D),
            )

            anchors.forEachIndexed { i, baseAngle ->
                val fi = i.toFloat()
                val balloon = polar((sin(p * 2f + fi) * 0.12f + 1.7f) * tileRadius + orbit, baseAngle, c)
                // Each balloon is tilted to follow its anchor angle, with a swing of up to 8
                // degrees.
                val tilt = sin(1.8f * p + fi) * 8f + (baseAngle * 57.3f + 90f)
                val balloonW = tileRadius * 1.1f
                rotate(tilt, pivot = balloon) {
                    // The top offset of 0.65 * balloonW and the height of 1.3 * balloonW centre
                    // the oval on the balloon point.
                    drawOval(
                        color = balloonColors[i],
                        topLeft = Offset(balloon.x - balloonW / 2f, balloon.y - 0.65f * balloonW),
                        size = Size(balloonW, balloonW * 1.3f),
                    )
                    val halfBand = balloonW * 0.45f
                    drawLine(
                        color = Color.White.copy(alpha = 0.9f),
                        start = Offset(balloon.x - halfBand, balloon.y),
                        end = Offset(balloon.x + halfBand, balloon.y),
                        strokeWidth = balloonW * 0.14f,
                    )
                    // Because this dot is drawn inside the tilt, it stays 0.33 * balloonW above
                    // the centre along the balloon's own axis.
                    drawCircle(
                        color = Color(0xFFA78BFA),
                        radius = balloonW * 0.08f,
                        center = Offset(balloon.x, balloon.y - 0.33f * balloonW),
                    )
                }
            }
        }
    }
}
