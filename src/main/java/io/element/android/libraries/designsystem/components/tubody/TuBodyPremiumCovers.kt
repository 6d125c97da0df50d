/*
 * Draws an illustrated scene for a style, plus a layer of moving white particles when the style is
 * animated. The scene is built inside drawWithCache, and the particles are redrawn from a time
 * value. buildPremiumCover picks a scene by the style's ordinal. It precomputes brushes, paths and
 * seeded random layouts, then returns an onDrawBehind lambda that only paints them. The helper
 * functions build shared geometry (hills, ridges, stars, pines, light strings, city rows, a
 * branching tree) from fixed seeds, so the same size always gives the same picture. Later draw
 * calls cover earlier ones, so the order of calls inside each draw lambda sets the layering.
 */
package io.element.android.libraries.designsystem.components.tubody

import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.CacheDrawScope
import androidx.compose.ui.draw.DrawResult
import androidx.compose.ui.draw.drawWithCache
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.CompositingStrategy
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.PathMeasure
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.drawscope.withTransform
import androidx.compose.ui.graphics.graphicsLayer
import kotlin.math.PI
import kotlin.math.cos
import kotlin.math.max
import kotlin.math.min
import kotlin.math.sin
import kotlin.random.Random

// Warna lampu pohon Natal
val lightColors = listOf(
    Color(0xFFFF4D6D),
    Color(0xFFFFD54F),
    Color(0xFF4FC3F7),
    Color(0xFFB388FF),
    Color(0xFF69F0AE),
)

// Warna neon gedung kota
val neonColors = listOf(
    Color(0xFF22D3EE),
    Color(0xFFE879F9),
    Color(0xFF818CF8),
    Color(0xFFF472B6),
)

val cityCache = HashMap<Size, Triple<List<Building>, List<Building>, List<Pair<Offset, Color>>>>()

// Warna kelopak sakura
val blossomColors = listOf(
    Color(0xFFFBCFE8),
    Color(0xFFF9A8D4),
    Color(0xFFF472B6),
    Color(0xFFFFE4F1),
)

/**
 * Stacks two boxes inside the caller's modifier: the scene below and, when style.isAnimated is
 * true, the particles on top. Both use matchParentSize, so they take the outer box's measured size
 * and add none of their own.
 */
@Composable
fun TuBodyCoverArt(
    style: TuBodyCoverStyle,
    animate: Boolean,
    modifier: Modifier,
) {
    Box(modifier = modifier) {
        // Brushes, paths and random layouts are built in the drawWithCache block, and the returned
        // lambda only repaints them. The offscreen graphics layer makes this box render into its
        // own buffer before it is composited.
        Box(
            Modifier
                .matchParentSize()
                .graphicsLayer { compositingStrategy = CompositingStrategy.Offscreen }
                .drawWithCache { buildPremiumCover(style) },
        )
        if (style.isAnimated) {
            // time is read only inside the particle draw lambda below. The animate flag is passed
            // through unchanged.
            val time = rememberTuBodyAnimationTime(animate)
            // Partikel: 7 nilai per partikel (x, y, kecepatan, skala, ukuran, fase, kedalaman)
            val particles = remember(style) {
                // The seed depends only on the ordinal, so each style gets its own fixed particle
                // field that is identical on every rebuild. For ordinal 10 the seed is 10 * 31 + 7
                // = 317.
                val random = Random(style.ordinal * 31 + 7)
                // Each Triple is (count, base speed, size scale) for one depth layer. A speed of 0
                // keeps particles still vertically, and they only sway sideways. Ordinals not
                // listed get one layer of 40 still particles.
                val layers = when (style.ordinal) {
                    4, 8 -> listOf(Triple(16, 0.02f, 1f))
                    6 -> listOf(Triple(24, 0f, 1f))
                    10 -> listOf(
                        Triple(70, 0.05f, 0.5f),
                        Triple(40, 0.09f, 0.85f),
                        Triple(14, 0.15f, 1.4f),
                    )
                    15 -> listOf(Triple(30, 0.06f, 0.8f), Triple(12, 0.1f, 1.3f))
                    16 -> listOf(Triple(14, 0.05f, 0.8f), Triple(10, 0.08f, 1.2f))
                    17 -> listOf(Triple(10, 0.05f, 0.7f), Triple(6, 0.08f, 1.15f))
                    18 -> listOf(Triple(12, 0.05f, 0.8f), Triple(8, 0.08f, 1.2f))
                    19 -> listOf(Triple(12, 0.045f, 0.8f), Triple(6, 0.07f, 1.2f))
                    20 -> listOf(Triple(18, 0f, 1f))
                    else -> listOf(Triple(40, 0f, 1f))
                }
                // The total count sizes one flat array with seven floats per particle. For ordinal
                // 10 it is 70 + 40 + 14 = 124 particles, so 868 floats.
                val total = layers.sumOf { it.first }
                val data = FloatArray(total * 7)
                var index = 0
                // index runs across all layers, so particles sit back to back with a stride of 7.
                // The draw loop depends on that stride.
                layers.forEachIndexed { layer, (count, speed, scale) ->
                    repeat(count) {
                        val base = index * 7
                        // x and y start as fractions of the box in 0..1 and are scaled to pixels
                        // only at draw time, so the same data fits any size.
                        data[base] = random.nextFloat()
                        data[base + 1] = random.nextFloat()
                        // Vertical speed is the layer speed times a factor in 0.75..1.25. A layer
                        // speed of 0.09 gives 0.0675..0.1125 box heights per time unit.
                        data[base + 2] = (random.nextFloat() * 0.5f + 0.75f) * speed
                        // The size multiplier is the layer scale times a factor in 0.7..1.3.
                        data[base + 3] = (random.nextFloat() * 0.6f + 0.7f) * scale
                        // The base radius is a fraction of 0.004..0.016 of the box's shorter side.
                        data[base + 4] = random.nextFloat() * 0.012f + 0.004f
                        // A phase in 0..6.28 radians keeps the particles from swaying in step.
                        data[base + 5] = random.nextFloat() * 6.28f
                        // Depth is 0.45, 0.67 and 0.89 for layers 0, 1 and 2. The draw loop uses
                        // it as an alpha factor, so later layers are more opaque.
                        data[base + 6] = layer * 0.22f + 0.45f
                        index++
                    }
                }
                // The array and total count go into CoverParticles, which the draw loop reads back
                // as particles.data and particles.count.
                CoverParticles(data, total)
            }
            Box(
                Modifier
                    .matchParentSize()
                    .drawWithCache {
                        onDrawBehind {
                            // t is read in the draw phase, so each frame positions every particle
                            // from the same unchanged data array.
                            val t = time.floatValue
                            val data = particles.items
                            for (i in 0 until particles.count) {
                                val base = i * 7
                                // Subtracting t times speed moves y up the screen as t grows. mod
                                // 1f wraps it back to the bottom and keeps it in 0..1 even for a
                                // negative difference: 0.1 - 0.3 gives 0.8.
                                val y = (data[base + 1] - t * data[base + 2]).mod(1f)
                                // The sideways sway is at most ±0.02 of the width around the start
                                // fraction, so a particle near an edge can sit slightly outside
                                // the box.
                                val x = data[base] + sin(t * 2f + data[base + 5]) * 0.02f
                                // Alpha is 0.6 times the depth, capped at 1. The radius combines
                                // base radius, size multiplier and shorter side: 0.01 * 1.0 * 400
                                // px gives 4 px.
                                drawCircle(
                                    Color.White.copy(alpha = 0.6f * data[base + 6].coerceAtMost(1f)),
                                    radius = data[base + 4] * data[base + 3] * size.minDimension,
                                    center = Offset(x * size.width, y * size.height),
                                )
                            }
                        }
                    },
            )
        }
    }
}

/**
 * Chooses a scene by style.ordinal. Each branch builds its brushes, paths and point lists from the
 * current size and returns one onDrawBehind lambda that paints them back to front. Ordinals
 * without a branch get an empty draw. w, h and m (the shorter side) scale every coordinate, so
 * scenes keep their proportions at any size.
 */
fun CacheDrawScope.buildPremiumCover(style: TuBodyCoverStyle): DrawResult {
    val w = size.width
    val h = size.height
    val m = min(w, h)
    return when (style.ordinal) {
        // Ordinal 10 delegates to winterTale, which builds its own objects and returns its own
        // draw lambda.
        10 -> winterTale()
        11 -> {
            // Senja di pegunungan
            val horizon = h * 0.62f
            // The sky gradient ends at the horizon. The ground rect drawn later covers everything
            // the full-box sky rect paints below that line.
            val sky = Brush.verticalGradient(
                0f to Color(0xFF160A3A),
                0.35f to Color(0xFF4C1D95),
                0.6f to Color(0xFFC026D3),
                0.78f to Color(0xFFFB7185),
                1f to Color(0xFFFDBA74),
                endY = horizon,
            )
            // The sun is centred on the horizon line. The ground rect drawn after it hides the
            // lower half, leaving a half disc.
            val sunCenter = Offset(w * 0.52f, horizon)
            val sunGlow = Brush.radialGradient(
                listOf(Color(0xCCFFE4B5), Color(0x66FB7185), Color.Transparent),
                center = sunCenter,
                radius = m * 0.6f,
            )
            // The sun's gradient runs from its top edge (centre minus its radius of 0.16 m) down
            // to its centre, the half that stays visible.
            val sunBrush = Brush.verticalGradient(
                listOf(Color(0xFFFFF1C1), Color(0xFFFB923C)),
                startY = sunCenter.y - 0.16f * m,
                endY = sunCenter.y,
            )
            // A fixed seed gives the same nine clouds on every rebuild. Tops fall in 0.12..0.5 of
            // the height, widths in 0.18..0.48 w and heights in 0.025..0.065 h.
            val random = Random(201)
            val clouds = List(9) {
                val y = (random.nextFloat() * 0.38f + 0.12f) * h
                val x = random.nextFloat() * w
                val cloudWidth = (random.nextFloat() * 0.3f + 0.18f) * w
                val cloudHeight = (random.nextFloat() * 0.04f + 0.025f) * h
                // Clouds whose top lies above 30 percent of the height take the first colour, and
                // lower ones take the second.
                Triple(
                    Offset(x, y),
                    Size(cloudWidth, cloudHeight),
                    Color(if (y < h * 0.3f) 0x88A855F7 else 0x99F472B6),
                )
            }
            // Each ridge has its own seed. Bases step down the box (0.64 h, 0.74 h, 0.86 h), and
            // the draw order is far to near, so nearer ridges overlap farther ones.
            val farRange = premiumMountains(5, 202, h * 0.02f + horizon, 0.26f, size)
            val midRange = premiumMountains(4, 203, h * 0.74f, 0.24f, size)
            val nearBase = h * 0.86f
            val nearRange = premiumMountains(6, 204, nearBase, 0.16f, size)
            // The near ridge is filled with a gradient that starts at its base line. Peaks rising
            // above nearBase get the clamped first colour.
            val nearBrush = Brush.verticalGradient(
                listOf(Color(0xFF7C3AED), Color(0xFF1E1036)),
                startY = nearBase,
                endY = h,
            )
            // Paint order is sky, sun glow, sun, clouds, ground rect, then the ridges from far to
            // near.
            onDrawBehind {
                drawRect(sky)
                drawCircle(sunGlow, radius = m * 0.6f, center = sunCenter)
                drawCircle(sunBrush, radius = m * 0.16f, center = sunCenter)
                clouds.forEach { (topLeft, cloudSize, color) ->
                    drawOval(color, topLeft = topLeft, size = cloudSize)
                }
                drawRect(Color(0xFF1E1036), topLeft = Offset(0f, horizon), size = Size(w, h - horizon))
                drawPath(farRange, Color(0xFF4C1D95))
                drawPath(midRange, Color(0xFF2E1065))
                drawPath(nearRange, nearBrush)
            }
        }
        12 -> {
            // Nebula + planet
            val background = Brush.radialGradient(
                listOf(Color(0xFF1B1146), Color(0xFF05030F)),
                center = Offset(0.6f * w, h * 0.4f),
                radius = max(w, h),
            )
            // Each nebula is a circle filled with a radial gradient that has the same centre and
            // radius, so it fades to transparent exactly at the circle's edge.
            val nebulae = listOf(
                Triple(Offset(0.25f * w, h * 0.3f), m * 0.7f, Color(0x66C026D3)),
                Triple(Offset(w * 0.75f, 0.65f * h), m * 0.8f, Color(0x552563EB)),
                Triple(Offset(0.55f * w, h * 0.15f), m * 0.5f, Color(0x447C3AED)),
                Triple(Offset(0.1f * w, 0.85f * h), m * 0.5f, Color(0x3314B8A6)),
            ).map { (center, radius, color) ->
                Triple(center, radius, Brush.radialGradient(listOf(color, Color.Transparent), center, radius))
            }
            // 130 stars with seed 301 span the whole box. They are drawn after the nebulae, so
            // they show on top.
            val stars = premiumStars(130, 301, size)
            val planetCenter = Offset(w * 0.2f, h * 0.74f)
            val planetRadius = m * 0.2f
            // The planet's gradient is centred 0.4 radius up and to the left of the planet, with
            // 1.6 times its radius, which gives an off-centre highlight.
            val planetBrush = Brush.radialGradient(
                listOf(Color(0xFFFDBA74), Color(0xFFC2410C), Color(0xFF3B0764)),
                center = planetCenter - Offset(0.4f * planetRadius, 0.4f * planetRadius),
                radius = 1.6f * planetRadius,
            )
            // The small moon is a translucent white disc of radius 0.03 m.
            val moonCenter = Offset(0.42f * w, h * 0.86f)
            onDrawBehind {
                drawRect(background)
                nebulae.forEach { (center, radius, brush) ->
                    drawCircle(brush, radius = radius, center = center)
                }
                drawPremiumStars(stars, 0.85f)
                drawCircle(planetBrush, radius = planetRadius, center = planetCenter)
                drawCircle(Color.White.copy(alpha = 0.4f), radius = m * 0.03f, center = moonCenter)
            }
        }
        13 -> {
            // Kota neon
            val horizon = h * 0.8f
            val sky = Brush.verticalGradient(
                listOf(Color(0xFF070720), Color(0xFF241064), Color(0xFF6D28D9), Color(0xFFDB2777)),
                startY = 0f,
                endY = horizon,
            )
            // The glow is a radial gradient painted with a full-size drawRect. Outside its radius
            // it is transparent, so only the area around the horizon brightens.
            val glow = Brush.radialGradient(
                listOf(Color(0x88F0ABFC), Color.Transparent),
                center = Offset(w * 0.5f, horizon),
                radius = w * 0.6f,
            )
            // cityLayout uses a fixed seed and only the size and horizon, so a given size always
            // yields the same skyline and lit windows.
            val city = cityLayout(size, horizon)
            val ground = Brush.verticalGradient(
                listOf(Color(0xFF2E1065), Color(0xFF05030F)),
                startY = horizon,
                endY = h,
            )
            onDrawBehind {
                drawRect(sky)
                drawRect(glow)
                // Each building rect runs from its top down to the horizon. The back row is
                // painted first, then the front row over it, then the windows, then the ground
                // below the horizon.
                val (backRow, frontRow, windows) = city
                backRow.forEach {
                    drawRect(
                        Color(0xFF241064),
                        topLeft = Offset(it.left, it.top),
                        size = Size(it.width, horizon - it.top),
                    )
                }
                frontRow.forEach {
                    drawRect(
                        Color(0xFF0E0524),
                        topLeft = Offset(it.left, it.top),
                        size = Size(it.width, horizon - it.top),
                    )
                }
                // Every window has the same size, 0.012 m by 0.016 m, whatever the building's
                // width.
                windows.forEach { (position, color) ->
                    drawRect(color, topLeft = position, size = Size(m * 0.012f, m * 0.016f))
                }
                drawRect(ground, topLeft = Offset(0f, horizon), size = Size(w, h - horizon))
            }
        }
        14 -> {
            // Hutan malam
            val sky = Brush.verticalGradient(
                listOf(Color(0xFF01040F), Color(0xFF0A1A33), Color(0xFF0F3644)),
                startY = 0f,
                endY = h * 0.75f,
            )
            // Passing a size with 0.6 of the height keeps the stars in the upper part of the box,
            // since star y starts at 0.
            val stars = premiumStars(90, 501, Size(w, 0.6f * h))
            val farRange = premiumMountains(5, 502, h * 0.72f, 0.3f, size)
            val groundTop = h * 0.8f
            // The near ridge is filled with the ground gradient instead of a flat colour, so it
            // blends into the ground.
            val nearRange = premiumMountains(7, 503, groundTop, 0.16f, size)
            val ground = Brush.verticalGradient(
                listOf(Color(0xFF0E3B3F), Color(0xFF020617)),
                startY = groundTop,
                endY = h,
            )
            onDrawBehind {
                drawRect(sky)
                drawPremiumStars(stars, 0.85f)
                drawPath(farRange, Color(0xFF0A1A33))
                drawPath(nearRange, ground)
                // Seven pines stand at 0.06, 0.21 and so on up to 0.96 of the width, each 0.22 h
                // tall with its base at 0.95 h. A snow value of 0 skips the caps.
                for (i in 0 until 7) {
                    drawPine(w * (0.06f + i * 0.15f), h * 0.95f, h * 0.22f, Color(0xFF020617), 0f)
                }
            }
        }
        15 -> {
            // Naga emas
            val center = Offset(w * 0.55f, h * 0.45f)
            val background = Brush.radialGradient(
                listOf(Color(0xFF3A2A0A), Color(0xFF120C04), Color(0xFF000000)),
                center = center,
                radius = max(w, h) * 0.8f,
            )
            // The body is one path of three cubic segments. It starts just left of the box at 0.95
            // h and ends near (0.74 w, 0.36 h), where the head is placed.
            val body = Path()
            body.moveTo(-0.05f * w, 0.95f * h)
            body.cubicTo(w * 0.15f, h * 0.55f, w * 0.35f, h * 1.05f, w * 0.52f, h * 0.62f)
            body.cubicTo(w * 0.65f, h * 0.3f, w * 0.48f, h * 0.18f, w * 0.62f, 0.12f * h)
            body.cubicTo(w * 0.72f, h * 0.08f, w * 0.78f, h * 0.24f, w * 0.74f, h * 0.36f)
            val bodyWidth = m * 0.09f
            // A linear gradient along the box diagonal colours the stroked body.
            val scales = Brush.linearGradient(
                listOf(
                    Color(0xFF7A5410),
                    Color(0xFFF5C542),
                    Color(0xFFFFF1B8),
                    Color(0xFFB7791F),
                    Color(0xFF7A5410),
                ),
                start = Offset.Zero,
                end = Offset(w, h),
            )
            // PathMeasure walks the body to place a cross mark every 0.55 body widths, from 4 to
            // 97 percent of its length. With m = 400, bodyWidth is 36 px and marks fall every 19.8
            // px.
            val measure = PathMeasure()
            measure.setPath(body, false)
            val length = measure.length
            val segments = ArrayList<Pair<Offset, Offset>>()
            var distance = length * 0.04f
            while (distance < 0.97f * length) {
                segments.add(measure.getPosition(distance) to measure.getTangent(distance))
                distance += bodyWidth * 0.55f
            }
            // Head position and direction come from the path's end point, so the head follows the
            // last tangent if the curve changes.
            val headPosition = measure.getPosition(length)
            val headTangent = measure.getTangent(length)
            // Three faint ring outlines are centred on the background gradient's centre.
            val rings = listOf(0.32f * m, 0.44f * m, 0.56f * m)
            onDrawBehind {
                drawRect(background)
                rings.forEach { radius ->
                    drawCircle(
                        Color(0xFFF5C542).copy(alpha = 0.12f),
                        radius = radius,
                        center = center,
                        style = Stroke(width = m * 0.004f),
                    )
                }
                drawPath(body, scales, style = Stroke(width = bodyWidth, cap = StrokeCap.Round))
                // The normal is the tangent turned by 90 degrees. Each mark is a short line across
                // the body, 0.4 body widths to each side of its centre line.
                segments.forEach { (position, tangent) ->
                    val normal = Offset(-tangent.y, tangent.x)
                    drawLine(
                        Color(0xFF7A5410).copy(alpha = 0.5f),
                        position - normal * (bodyWidth * 0.4f),
                        position + normal * (bodyWidth * 0.4f),
                        strokeWidth = m * 0.004f,
                    )
                }
                // The head is drawn last, at 1.4 body widths, over the body's round end cap.
                drawDragonHead(headPosition, headTangent, bodyWidth * 1.4f)
            }
        }
        16 -> {
            // Sakura di bawah bulan
            val skyEnd = h * 0.82f
            val sky = Brush.verticalGradient(
                listOf(Color(0xFF0E0524), Color(0xFF2E0F55), Color(0xFF5B2380), Color(0xFF7A3C96)),
                startY = 0f,
                endY = skyEnd,
            )
            val moonCenter = Offset(0.74f * w, 0.27f * h)
            val moonRadius = m * 0.19f
            // The glow circle and its gradient share a radius of 2.6 moon radii, so the glow fades
            // out exactly at the circle's edge.
            val moonGlow = Brush.radialGradient(
                listOf(Color(0x88F5D0FE), Color(0x33C084FC), Color.Transparent),
                center = moonCenter,
                radius = 2.6f * moonRadius,
            )
            // Offsetting the gradient centre by 0.3 radius up and to the left puts the brightest
            // part off-centre on the moon disc.
            val moonBrush = Brush.radialGradient(
                listOf(Color(0xFFFFFBFF), Color(0xFFF0DBFF), Color(0xFFD8B4FE)),
                center = moonCenter - Offset(moonRadius * 0.3f, moonRadius * 0.3f),
                radius = 1.4f * moonRadius,
            )
            // Sixty stars are confined to the upper 60 percent of the box.
            val stars = premiumStars(60, 701, Size(w, 0.6f * h))
            // Low hills (amplitude 0.1) sit near 0.8 h and are filled with the ground gradient
            // that begins at skyEnd.
            val hills = premiumMountains(5, 702, h * 0.8f, 0.1f, size)
            val ground = Brush.verticalGradient(
                listOf(Color(0xFF4C1D95), Color(0xFF12052A)),
                startY = skyEnd,
                endY = h,
            )
            // The tree is rooted near the bottom edge at 0.24 w and uses m as its scale. Its lists
            // are drawn as branches, then glows, then blossoms, so blossoms sit over the faint
            // cluster glows.
            val tree = sakuraTree(Offset(w * 0.24f, 0.98f * h), m)
            onDrawBehind {
                drawRect(sky)
                drawPremiumStars(stars, 0.8f)
                drawCircle(moonGlow, radius = 2.6f * moonRadius, center = moonCenter)
                drawCircle(moonBrush, radius = moonRadius, center = moonCenter)
                drawPath(hills, ground)
                val (branches, blossoms, glows) = tree
                branches.forEach { (from, to, width) ->
                    drawLine(Color(0xFF2E0F55), from, to, strokeWidth = width, cap = StrokeCap.Round)
                }
                glows.forEach { (glowCenter, radius) ->
                    drawCircle(Color(0x33F9A8D4), radius = radius, center = glowCenter)
                }
                blossoms.forEach { (blossomCenter, radius, color) ->
                    drawCircle(color, radius = radius, center = blossomCenter)
                }
            }
        }
        17 -> {
            // Hati
            val sky = Brush.verticalGradient(
                0f to Color(0xFF2A0A3D),
                0.4f to Color(0xFF5B1A6E),
                0.75f to Color(0xFFB83280),
                1f to Color(0xFFF472B6),
            )
            val leftGlow = Brush.radialGradient(
                listOf(Color(0x77F472B6), Color.Transparent),
                center = Offset(0.28f * w, h * 0.38f),
                radius = m * 0.7f,
            )
            val rightGlow = Brush.radialGradient(
                listOf(Color(0x66A855F7), Color.Transparent),
                center = Offset(0.78f * w, 0.22f * h),
                radius = m * 0.6f,
            )
            // One Random feeds the bokeh first and then the small hearts. Changing the bokeh count
            // shifts every small heart.
            val random = Random(1401)
            // Every third bokeh dot (i = 0, 3, 6 and so on) takes the first colour.
            val bokeh = List(18) { i ->
                val x = random.nextFloat() * w
                val y = random.nextFloat() * h
                Triple(
                    Offset(x, y),
                    (random.nextFloat() * 0.06f + 0.02f) * m,
                    Color(if (i % 3 == 0) 0x33FFFFFF else 0x33F9A8D4),
                )
            }
            // One heart path is shared by every heart. Each draw translates to a centre and then
            // scales about the origin, so path coordinates are multiplied by the scale and placed
            // relative to that centre.
            val heart = unitHeart()
            val heartCenter = Offset(0.74f * w, 0.56f * h)
            val heartSize = m * 0.62f
            // Six small hearts fall in 0.08..0.58 w and 0.15..0.85 h, scaled 0.05..0.1 m, and
            // carry their index for colour.
            val hearts = List(6) { i ->
                val x = (random.nextFloat() * 0.5f + 0.08f) * w
                val y = (random.nextFloat() * 0.7f + 0.15f) * h
                Triple(Offset(x, y), (random.nextFloat() * 0.05f + 0.05f) * m, i)
            }
            onDrawBehind {
                drawRect(sky)
                drawRect(leftGlow)
                drawRect(rightGlow)
                bokeh.forEach { (center, radius, color) ->
                    drawCircle(color, radius = radius, center = center)
                }
                hearts.forEach { (center, heartScale, index) ->
                    withTransform({
                        translate(center.x, center.y)
                        scale(heartScale, heartScale, Offset.Zero)
                    }) {
                        // Colours cycle through lightColors at half alpha. With five colours,
                        // heart 5 reuses the first one.
                        drawPath(heart, lightColors[index % lightColors.size].copy(alpha = 0.5f))
                    }
                }
                // The large heart is drawn last at 0.62 m, so it covers everything behind it.
                withTransform({
                    translate(heartCenter.x, heartCenter.y)
                    scale(heartSize, heartSize, Offset.Zero)
                }) {
                    drawPath(heart, Color(0xFFF472B6))
                }
            }
        }
        18 -> {
            // Buket bunga + kunang-kunang
            val sky = Brush.verticalGradient(
                0f to Color(0xFF3B1240),
                0.45f to Color(0xFF7E3A86),
                0.8f to Color(0xFFC084FC),
                1f to Color(0xFFF5C77E),
            )
            val glow = Brush.radialGradient(
                listOf(Color(0x66FDE68A), Color.Transparent),
                center = Offset(w * 0.5f, h * 0.9f),
                radius = m * 0.9f,
            )
            // The seeded fireflies are 26 dots in the top 70 percent of the box, with radius
            // 0.003..0.009 m.
            val random = Random(1501)
            val fireflies = List(26) {
                val x = random.nextFloat() * w
                val y = random.nextFloat() * h * 0.7f
                Offset(x, y) to (random.nextFloat() * 0.006f + 0.003f) * m
            }
            // The two bouquets use separate seeds, and the right one has a scale factor of 0.75.
            // Both base points lie below the bottom edge, at 1.02 h and 1.04 h.
            val left = buildBouquet(m, 1f, 1502, Offset(0.2f * w, 1.02f * h))
            val right = buildBouquet(m, 0.75f, 1503, Offset(w * 0.86f, h * 1.04f))
            // The stems, leaves and flowers of both bouquets are concatenated, left entries first,
            // so one drawBouquet call paints both.
            val bouquet = Bouquet(
                ArrayList(left.stems + right.stems),
                ArrayList(left.leaves + right.leaves),
                ArrayList(left.flowers + right.flowers),
            )
            onDrawBehind {
                drawRect(sky)
                drawRect(glow)
                fireflies.forEach { (center, radius) ->
                    drawCircle(Color(0xFFFDE68A), radius = radius, center = center)
                }
                drawBouquet(bouquet, m)
            }
        }
        19 -> {
            // Padang musim semi
            val skyEnd = h * 0.7f
            val sky = Brush.verticalGradient(
                listOf(Color(0xFF2F7BC4), Color(0xFF79C3EC), Color(0xFFCFF0E4)),
                startY = 0f,
                endY = skyEnd,
            )
            val sun = Offset(0.17f * w, 0.2f * h)
            // The hills are built far to near. Each gets its left height, middle height at 0.6 w
            // and right-edge height.
            val farHill = hill(size, h * 0.62f, h * 0.56f, h * 0.6f)
            val midHill = hill(size, h * 0.74f, 0.68f * h, skyEnd)
            val nearHill = hill(size, h * 0.86f, h * 0.82f, h * 0.8f)
            val random = Random(1601)
            // Forty dots fill the band 0.84..0.99 h, with radius 0.005..0.012 m and a colour
            // picked at random from springMeadow.
            val meadow = List(40) {
                val x = random.nextFloat() * w
                val y = (random.nextFloat() * 0.15f + 0.84f) * h
                val radius = (random.nextFloat() * 0.007f + 0.005f) * m
                Triple(Offset(x, y), radius, springMeadow[random.nextInt(0, springMeadow.size)])
            }
            // The branch is anchored just past the top-right corner and drawn last, so it overlaps
            // the sky and hills.
            val branch = blossomBranch(Offset(w * 1.02f, -h * 0.02f), m)
            onDrawBehind {
                drawRect(sky)
                drawCircle(Color(0xFFFFF7E0), radius = m * 0.08f, center = sun)
                drawPath(farHill, Color(0xFF79C3EC))
                drawPath(midHill, Color(0xFF4D9A5A))
                drawPath(nearHill, Color(0xFF3C7D45))
                meadow.forEach { (center, radius, color) ->
                    drawCircle(color, radius = radius, center = center)
                }
                drawBlossomBranch(branch, m)
            }
        }
        20 -> {
            // Padang bunga musim panas
            val sky = Brush.verticalGradient(
                0f to Color(0xFF6F58A8),
                0.45f to Color(0xFFC98BB0),
                0.75f to Color(0xFFF2B88A),
                1f to Color(0xFFFFE3A3),
            )
            val glow = Brush.radialGradient(
                listOf(Color(0x88FFE9A8), Color.Transparent),
                center = Offset(w * 0.5f, h * 0.7f),
                radius = m * 0.9f,
            )
            // Two hill paths near the bottom form the ground under the grass and flowers.
            val farHill = hill(size, h * 0.84f, h * 0.8f, 0.83f * h)
            val nearHill = hill(size, h * 0.93f, h * 0.9f, 0.92f * h)
            val random = Random(1701)
            // Sixty blades have bases in 0.86..0.98 h. Each tip leans up to ±0.015 m sideways and
            // rises 0.03..0.07 m. shade = i % 3 indexes grassColors.
            val grass = List(60) { i ->
                val x = random.nextFloat() * w
                val y = (random.nextFloat() * 0.12f + 0.86f) * h
                val tipX = (random.nextFloat() - 0.5f) * m * 0.03f + x
                val tipY = y - (random.nextFloat() * 0.04f + 0.03f) * m
                Triple(Offset(x, y), Offset(tipX, tipY), i % 3)
            }
            // Nine flowers sit in 0.05..0.95 w and 0.8..0.94 h. Even indices take the first colour
            // and odd indices the second, and rotation is a random 0..60.
            val flowers = List(9) { i ->
                val x = (random.nextFloat() * 0.9f + 0.05f) * w
                val y = (random.nextFloat() * 0.14f + 0.8f) * h
                val radius = (random.nextFloat() * 0.015f + 0.02f) * m
                val color = Color(if (i % 2 == 0) 0xFFFFF7E0 else 0xFFFDE68A)
                val centerColor = Color(0xFFF59E0B)
                val rotation = random.nextFloat() * 60f
                FlowerSpec(Offset(x, y), radius, 6, color, centerColor, rotation, false)
            }
            onDrawBehind {
                drawRect(sky)
                drawRect(glow)
                drawPath(farHill, Color(0xFF6B8E3A))
                drawPath(nearHill, Color(0xFF4D7C0F))
                // grassColors needs at least three entries because shade is i % 3.
                val grassColors = listOf(Color(0xFF3F6212), Color(0xFF65A30D), Color(0xFF84CC16))
                grass.forEach { (base, tip, shade) ->
                    drawLine(grassColors[shade], base, tip, strokeWidth = m * 0.004f, cap = StrokeCap.Round)
                }
                // Flowers are drawn after the grass, so blades never cover them.
                flowers.forEach { drawFlower(it) }
            }
        }
        else -> onDrawBehind { }
    }
}

// Lampu pohon Natal: baris dari bawah ke atas, makin sempit ke puncak
fun christmasLights(centerX: Float, baseY: Float, height: Float): List<Pair<Offset, Color>> {
    // Five rows sit 0.15 to 0.75 of the height above baseY. count = 5 - row / 2 uses integer
    // division, giving 5, 5, 4, 4 and 3 lights, 21 in all; the list starts with room for 24.
    val lights = ArrayList<Pair<Offset, Color>>(24)
    var index = 0
    for (row in 0 until 5) {
        val rowF = row.toFloat()
        val y = baseY - (rowF * 0.15f + 0.15f) * height
        // The half width shrinks from 0.38 to 0.12 of the height, so upper rows are narrower.
        val halfWidth = (0.38f - rowF * 0.065f) * height
        val count = 5 - row / 2
        for (j in 0 until count) {
            // Each light goes in the centre of an equal slot across the row. With count 4, t is
            // 0.125, 0.375, 0.625 and 0.875.
            val t = (j + 0.5f) / count
            val x = 2f * halfWidth * t + (centerX - halfWidth)
            // sin(πt) peaks mid-row, and adding it moves y down the screen, so each row sags by up
            // to 0.03 of the height in the middle.
            val sagY = sin(t * PI.toFloat()) * height * 0.03f + y
            // index runs across rows, so the colours keep cycling instead of restarting on each
            // row.
            lights.add(Offset(x, sagY) to lightColors[index % lightColors.size])
            index++
        }
    }
    return lights
}

// Gedung belakang, gedung depan bercahaya neon, dan jendela menyala
fun cityLayout(
    size: Size,
    groundY: Float,
): Triple<List<Building>, List<Building>, List<Pair<Offset, Color>>> {
    // Builds two rows left to right and the lit windows of the front row, all from one Random. The
    // order of every random draw therefore shapes the whole layout. Each row keeps adding
    // buildings while the next left edge is below the width, so a zero width gives empty rows.
    val w = size.width
    val h = size.height
    val m = min(w, h)
    val random = Random(401)
    val backRow = ArrayList<Building>()
    // The back row starts 2 percent left of the box and advances 0.9 building widths per step, so
    // neighbours overlap by 10 percent. Tops sit 0.25..0.55 h above groundY.
    var x = -w * 0.02f
    while (x < w) {
        val buildingWidth = (random.nextFloat() * 0.06f + 0.05f) * w
        backRow.add(
            Building(x, groundY - (random.nextFloat() * 0.3f + 0.25f) * h, buildingWidth, Color.Transparent, false),
        )
        x += buildingWidth * 0.9f
    }
    val frontRow = ArrayList<Building>()
    // The front row starts 1 percent left and advances 1.05 widths per step, leaving 5 percent
    // gaps. About 30 percent are towers 0.5..0.7 h tall, and the rest are 0.18..0.4 h. The neon
    // colour cycles by index.
    x = -w * 0.01f
    var index = 0
    while (x < w) {
        val buildingWidth = (random.nextFloat() * 0.07f + 0.06f) * w
        val tower = random.nextFloat() < 0.3f
        val heightFactor = if (tower) {
            random.nextFloat() * 0.2f + 0.5f
        } else {
            random.nextFloat() * 0.22f + 0.18f
        }
        frontRow.add(
            Building(x, groundY - heightFactor * h, buildingWidth, neonColors[index % neonColors.size], tower),
        )
        x = buildingWidth * 1.05f + x
        index++
    }
    val windows = ArrayList<Pair<Offset, Color>>()
    val windowColors = listOf(
        Color(0xFF67E8F9),
        Color(0xFFF0ABFC),
        Color(0xFFFDE68A),
        Color(0xFFA5B4FC),
    )
    // Each front building gets a window grid, with rows every 0.03 m and columns every 0.022 m
    // inside a 0.02 m margin (0.01 m on the left). With m = 400 that is 12 px rows, 8.8 px columns
    // and an 8 px margin.
    for (building in frontRow) {
        val top = building.top
        val left = building.left
        val margin = m * 0.02f
        var y = top + margin
        while (y < groundY - margin) {
            var windowX = m * 0.01f + left
            while (windowX < building.width + left - margin) {
                // Each cell is lit with probability 0.35. The colour draw happens only for lit
                // cells, which also advances the shared Random.
                if (random.nextFloat() < 0.35f) {
                    windows.add(Offset(windowX, y) to windowColors[random.nextInt(0, windowColors.size)])
                }
                windowX = 0.022f * m + windowX
            }
            y += 0.03f * m
        }
    }
    return Triple(backRow, frontRow, windows)
}

/**
 * Every point is built in a frame of direction (along) and its perpendicular normal (across), both
 * times size, so p(1.2, 0) lies 1.2 size ahead of head. A six-point outline runs from 0.4 size
 * behind to 1.2 size ahead. Two lines sweep back to p(-0.9, ±0.8), and two dots sit at p(0.5,
 * ±0.18).
 */
private fun DrawScope.drawDragonHead(head: Offset, direction: Offset, size: Float) {
    val normal = Offset(-direction.y, direction.x)

    // Titik relatif terhadap kepala: sepanjang arah dan melintang
    fun p(along: Float, across: Float): Offset =
        head + direction * (along * size) + normal * (size * across)

    val outline = listOf(
        p(-0.4f, -0.5f),
        p(0.6f, -0.35f),
        p(1.2f, -0.1f),
        p(1.2f, 0.1f),
        p(0.6f, 0.35f),
        p(-0.4f, 0.5f),
    )
    val skull = Path().apply {
        outline.forEachIndexed { i, point ->
            if (i == 0) moveTo(point.x, point.y) else lineTo(point.x, point.y)
        }
        close()
    }
    drawPath(skull, Color(0xFFF5C542))
    drawLine(Color(0xFFFFF1B8), p(0f, -0.45f), p(-0.9f, -0.8f), strokeWidth = size * 0.12f, cap = StrokeCap.Round)
    drawLine(Color(0xFFFFF1B8), p(0f, 0.45f), p(-0.9f, 0.8f), strokeWidth = size * 0.12f, cap = StrokeCap.Round)
    drawCircle(Color(0xFFFF4D6D), radius = size * 0.1f, center = p(0.5f, -0.18f))
    drawCircle(Color(0xFFFF4D6D), radius = size * 0.1f, center = p(0.5f, 0.18f))
}

// Pohon pinus empat tingkat, dengan salju opsional
fun DrawScope.drawPine(x: Float, baseY: Float, height: Float, color: Color, snow: Float) {
    // Draws four overlapping triangles, narrowest on top. Tier t's apex is 0.2t of the height
    // below the tree top. Its base is (0.35 - 0.1t) of the height above baseY, and its half width
    // is (0.16 + 0.07t) of the height. For height 100 at baseY 500, tier 0 spans y 400..465 with
    // half width 16, and tier 3 spans 460..495 with half width 37.
    for (tier in 0 until 4) {
        val t = tier.toFloat()
        val top = height * t * 0.2f + (baseY - height)
        val bottom = baseY - (0.35f - 0.1f * t) * height
        val halfWidth = (t * 0.07f + 0.16f) * height
        val layer = Path()
        layer.moveTo(x, top)
        layer.lineTo(x + halfWidth, bottom)
        layer.lineTo(x - halfWidth, bottom)
        layer.close()
        drawPath(layer, color)
        // A positive snow value adds a white cap with alpha 0.85 × snow. The cap reaches 40
        // percent down the tier at its sides and 30 percent in the middle, which gives a notched
        // lower edge.
        if (snow > 0f) {
            val cap = Path()
            cap.moveTo(x, top)
            val capHalfWidth = halfWidth * 0.45f
            val tierHeight = bottom - top
            val capBottom = 0.4f * tierHeight + top
            cap.lineTo(x + capHalfWidth, capBottom)
            cap.lineTo(x, tierHeight * 0.3f + top)
            cap.lineTo(x - capHalfWidth, capBottom)
            cap.close()
            drawPath(cap, Color.White.copy(alpha = 0.85f * snow))
        }
    }
    // The trunk is a square 0.06 of the height wide, centred on x, running from 0.05 of the height
    // above baseY to 0.01 below it.
    val trunkSize = height * 0.06f
    drawRect(
        Color(0xFF3B2416),
        topLeft = Offset(x - 0.03f * height, baseY - 0.05f * height),
        size = Size(trunkSize, trunkSize),
    )
}

/**
 * Paints each (centre, radius) pair from premiumStars as a white dot at the given alpha.
 */
fun DrawScope.drawPremiumStars(stars: List<Pair<Offset, Float>>, alpha: Float) {
    for ((center, radius) in stars) {
        drawCircle(Color.White, radius = radius, center = center, alpha = alpha)
    }
}

/**
 * Fills the area under a two-segment quadratic curve. The curve goes from the left edge at startY
 * to (0.6 w, peakY), then to the right edge at endY, and the fill closes down the right side and
 * along the bottom. The first control point mirrors startY about peakY: startY 100 and peakY 80
 * give a control y of 60. The second control point sits halfway between peakY and endY.
 */
fun hill(size: Size, startY: Float, peakY: Float, endY: Float): Path {
    val path = Path()
    path.moveTo(0f, size.height)
    path.lineTo(0f, startY)
    path.quadraticTo(size.width * 0.35f, peakY - (startY - peakY), size.width * 0.6f, peakY)
    path.quadraticTo(size.width * 0.85f, (endY - peakY) * 0.5f + peakY, size.width, endY)
    path.lineTo(size.width, size.height)
    path.close()
    return path
}

/**
 * Splits the width into equal columns with one peak per column. Each peak sits 30..70 percent
 * across its column and 0.6..1.2 × amplitude × height above baseY. A valley follows at the
 * column's right edge, up to 0.3 × amplitude × height above baseY. With 5 peaks on 500 px the step
 * is 100, and the third peak's x falls in 230..270. Closing along the bottom fills everything
 * below the ridge line.
 */
fun premiumMountains(peaks: Int, seed: Int, baseY: Float, amplitude: Float, size: Size): Path {
    val random = Random(seed)
    val path = Path()
    path.moveTo(0f, size.height)
    path.lineTo(0f, baseY)
    val step = size.width / peaks
    var i = 0
    while (i < peaks) {
        val peakX = (random.nextFloat() * 0.4f + 0.3f) * step + i * step
        path.lineTo(peakX, baseY - (random.nextFloat() * 0.6f + 0.6f) * (size.height * amplitude))
        // i is incremented before the valley point, so the valley lands on the next column
        // boundary, and the last valley lands exactly on the right edge.
        i++
        path.lineTo(i * step, baseY - random.nextFloat() * (size.height * amplitude) * 0.3f)
    }
    path.lineTo(size.width, size.height)
    path.close()
    return path
}

/**
 * Places count dots uniformly over the given size, with radius 0.003..0.011 of its shorter side.
 * The shorter side is floored at 1, so a zero size still gives non-zero radii.
 */
fun premiumStars(count: Int, seed: Int, size: Size): List<Pair<Offset, Float>> {
    val random = Random(seed)
    val scale = size.minDimension.coerceAtLeast(1f)
    return List(count) {
        val x = random.nextFloat() * size.width
        val y = random.nextFloat() * size.height
        Offset(x, y) to (random.nextFloat() * 0.008f + 0.003f) * scale
    }
}

// Cabang (dari, ke, tebal), kelopak (pusat, jari-jari, warna), cahaya gugus (pusat, jari-jari)
private fun sakuraTree(
    origin: Offset,
    scale: Float,
): Triple<List<Triple<Offset, Offset, Float>>, List<Triple<Offset, Float, Color>>, List<Pair<Offset, Float>>> {
    // One Random drives the whole recursion depth first, so any change in draw order reshapes the
    // tree. Starting at depth 4 it yields 31 branches, 16 tips, 16 glows and 288 blossoms.
    val random = Random(703)
    val branches = ArrayList<Triple<Offset, Offset, Float>>()
    val blossoms = ArrayList<Triple<Offset, Float, Color>>()
    val glows = ArrayList<Pair<Offset, Float>>()

    // Adds one branch from from along angle. At depth 0 the branch ends in a glow of 0.12 scale
    // and 18 blossoms scattered within 0.1 scale, squashed vertically by 0.8. Otherwise it splits:
    // one child turns by -spread and the other by +0.8 spread, where spread is 0.45..0.7 rad.
    fun grow(from: Offset, angle: Float, length: Float, width: Float, depth: Int) {
        val to = from + Offset(cos(angle) * length, sin(angle) * length)
        branches.add(Triple(from, to, width))
        if (depth == 0) {
            glows.add(to to 0.12f * scale)
            repeat(18) {
                val distance = random.nextFloat() * (0.1f * scale)
                val theta = random.nextFloat() * 6.28f
                val color = blossomColors[random.nextInt(0, blossomColors.size)]
                    .copy(alpha = random.nextFloat() * 0.25f + 0.75f)
                val center = to + Offset(cos(theta) * distance, sin(theta) * distance * 0.8f)
                blossoms.add(Triple(center, (random.nextFloat() * 0.014f + 0.01f) * scale, color))
            }
            return
        }
        val spread = random.nextFloat() * 0.25f + 0.45f
        // The left child's length is drawn before recursing. The right child's length is drawn
        // only after the whole left subtree, so it depends on every value the left side consumed.
        val leftLength = (random.nextFloat() * 0.12f + 0.68f) * length
        grow(to, angle - spread, leftLength, width * 0.66f, depth - 1)
        grow(to, spread * 0.8f + angle, (random.nextFloat() * 0.12f + 0.62f) * length, width * 0.62f, depth - 1)
    }

    // At this angle cos ≈ 0.15 and sin ≈ -0.99, so the trunk rises almost straight up, leaning
    // slightly right. It is 0.32 scale long and 0.05 scale wide.
    grow(origin, -1.4207963f, scale * 0.32f, scale * 0.05f, 4)
    return Triple(branches, blossoms, glows)
}

/**
 * Builds every brush, path and point list for the winter scene once from the current size, then
 * returns a lambda that paints them back to front. The layers are sky, aurora, stars, moon, ridge,
 * far hill with a pine row, near hill, cabin, front pines and the lit tree.
 */
fun CacheDrawScope.winterTale(): DrawResult {
    val w = size.width
    val h = size.height
    val m = min(w, h)
    // Langit malam musim dingin
    val sky = Brush.verticalGradient(
        0f to Color(0xFF060A26),
        0.45f to Color(0xFF1C1652),
        0.75f to Color(0xFF3E2378),
        1f to Color(0xFF5E3C91),
    )
    // Pita aurora
    val auroraTop = 0.22f * h
    // The band's upper edge follows 25 samples of a sine with 1.2 cycles across the width, ±0.05 h
    // around 0.22 h. The lower edge is traced back right to left with one cycle, a different phase
    // and 0.2 h lower, so the closed path is a wavy strip.
    val auroraAmplitude = 0.05f * h
    val aurora = Path()
    for (i in 0..24) {
        val x = w * i / 24f
        val y = sin(i * 2 * PI / 24 * 1.2 + 0.8f).toFloat() * auroraAmplitude + auroraTop
        if (i == 0) aurora.moveTo(x, y) else aurora.lineTo(x, y)
    }
    for (i in 24 downTo 0) {
        aurora.lineTo(
            w * i / 24f,
            sin(i * 2 * PI / 24 + 1.8f).toFloat() * auroraAmplitude + (4f * auroraAmplitude + auroraTop),
        )
    }
    aurora.close()
    // The gradient is transparent at 0.1 h and 0.45 h and strongest between them, so both edges of
    // the band fade out.
    val auroraBrush = Brush.verticalGradient(
        listOf(Color(0x0034D399), Color(0x5534D399), Color(0x00A78BFA)),
        startY = 0.1f * h,
        endY = h * 0.45f,
    )
    val moonCenter = Offset(w * 0.8f, 0.2f * h)
    val moonGlow = Brush.radialGradient(
        listOf(Color(0x66E0E7FF), Color.Transparent),
        center = moonCenter,
        radius = 0.32f * m,
    )
    // Stars are limited to the upper 55 percent of the box.
    val stars = premiumStars(70, 101, Size(w, 0.55f * h))
    val mountains = premiumMountains(6, 102, h * 0.62f, 0.18f, size)
    val farHillTop = h * 0.76f
    val farHill = hill(size, 0.7f * h, farHillTop, h * 0.66f)
    val nearHillEnd = h * 0.88f
    val nearHill = hill(size, 0.84f * h, h * 0.78f, nearHillEnd)
    val farHillBrush = Brush.verticalGradient(
        listOf(Color(0xFFE8EEFF), Color(0xFFAAB6E8)),
        startY = 0.65f * h,
        endY = h,
    )
    val nearHillBrush = Brush.verticalGradient(
        listOf(Color(0xFFF6F8FF), Color(0xFFC7D0F5)),
        startY = farHillTop,
        endY = h,
    )
    // Deretan pinus: (x, dasar, tinggi)
    val random = Random(103)
    // Nine pines are spaced 0.115 w apart starting at 0.04 w, with up to 0.04 w of jitter. Bases
    // are at 0.72 h and heights are 0.16..0.24 h. They are drawn between the two hills, so the
    // near hill covers their lower parts, and snow 0.6 gives faint caps.
    val pines = List(9) { i ->
        Triple(
            (random.nextFloat() * 0.04f + (i * 0.115f + 0.04f)) * w,
            0.72f * h,
            (random.nextFloat() * 0.08f + 0.16f) * h,
        )
    }
    // Kabin dengan jendela hangat
    val cabinX = w * 0.17f
    // cabinY is the bottom edge of the cabin walls, which rise cabinHeight above it.
    val cabinY = h * 0.8f
    val cabinWidth = m * 0.3f
    val cabinHeight = 0.17f * m
    // The glow and the window rect share a centre at half the cabin width, 0.45 cabin heights
    // above cabinY. The glow is painted after the roof, so it also lightens the roof.
    val windowGlow = Brush.radialGradient(
        listOf(Color(0x99FFC857), Color.Transparent),
        center = Offset(cabinWidth * 0.5f + cabinX, cabinY - cabinHeight * 0.45f),
        radius = cabinWidth * 0.9f,
    )
    // The three front pines carry full snow and are drawn over the near hill and cabin.
    val frontPines = listOf(
        Triple(0.04f * w, nearHillEnd, 0.36f * h),
        Triple(0.58f * w, h * 0.82f, 0.26f * h),
        Triple(0.97f * w, h * 0.9f, h * 0.3f),
    )
    // The same tree position and size go to drawPine and christmasLights, so the lights line up
    // with the tree.
    val treeX = w * 0.82f
    val treeBase = 0.86f * h
    val treeHeight = 0.42f * h
    return onDrawBehind {
        drawRect(sky)
        drawPath(aurora, auroraBrush)
        drawPremiumStars(stars, 0.9f)
        drawCircle(moonGlow, radius = 0.32f * m, center = moonCenter)
        drawCircle(Color(0xFFF6F8FF), radius = m * 0.07f, center = moonCenter)
        drawPath(mountains, Color(0xFF3E2378))
        drawPath(farHill, farHillBrush)
        pines.forEach { (x, base, height) -> drawPine(x, base, height, Color(0xFF0B3D2E), 0.6f) }
        drawPath(nearHill, nearHillBrush)
        drawRect(
            Color(0xFF3B2416),
            topLeft = Offset(cabinX, cabinY - cabinHeight),
            size = Size(cabinWidth, cabinHeight),
        )
        // The roof overhangs 10 percent of the cabin width on each side, with its apex 0.6 cabin
        // heights above the wall top.
        val roof = Path().apply {
            moveTo(cabinX - cabinWidth * 0.1f, cabinY - cabinHeight)
            lineTo(cabinX + cabinWidth * 0.5f, cabinY - cabinHeight * 1.6f)
            lineTo(cabinX + cabinWidth * 1.1f, cabinY - cabinHeight)
            close()
        }
        drawPath(roof, Color(0xFFF6F8FF))
        drawCircle(
            windowGlow,
            radius = cabinWidth * 0.9f,
            center = Offset(cabinWidth * 0.5f + cabinX, cabinY - cabinHeight * 0.45f),
        )
        drawRect(
            Color(0xFFFFC857),
            topLeft = Offset(cabinX + cabinWidth * 0.4f, cabinY - cabinHeight * 0.6f),
            size = Size(cabinWidth * 0.2f, cabinHeight * 0.3f),
        )
        frontPines.forEach { (x, base, height) -> drawPine(x, base, height, Color(0xFF06281E), 1f) }
        drawPine(treeX, treeBase, treeHeight, Color(0xFF0B3D2E), 1f)
        christmasLights(treeX, treeBase, treeHeight).forEach { (position, color) ->
            drawCircle(color, radius = m * 0.012f, center = position)
        }
    }
}
