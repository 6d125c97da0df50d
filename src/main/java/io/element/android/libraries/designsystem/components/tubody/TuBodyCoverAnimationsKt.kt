/*
 * Procedural drawing for animated cover backgrounds: shared palettes, a seeded bouquet builder, a
 * recursive blossom-branch grower, a unit heart path and per-style draw routines.
 * drawExtraCoverAnimation takes a running time value t and picks a routine by the style's ordinal.
 * Each routine derives its positions from t, the canvas size, the flat particle array and the
 * prebuilt extras. Particles are stored seven floats apart. The slots read here are 0 and 1 as
 * fractional x and y, 2 as fall speed, 3 as a size factor, 5 as a phase and 6 as an opacity
 * factor. buildBouquet and blossomBranchGrow only build geometry, and their output depends only on
 * the seed or Random they are given.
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
import androidx.compose.ui.graphics.drawscope.scale
import androidx.compose.ui.graphics.drawscope.translate
import androidx.compose.ui.graphics.drawscope.withTransform
import kotlin.math.PI
import kotlin.math.cos
import kotlin.math.min
import kotlin.math.sin
import kotlin.random.Random

/**
 * Routines index palettes by position modulo their size, so any non-empty length works here.
 */
val energyColors = listOf(Color(0xFFA855F7), Color(0xFF22D3EE), Color(0xFFF472B6), Color(0xFF818CF8))

val heartColors = listOf(Color(0xFFF472B6), Color(0xFFFB7185), Color(0xFFE879F9), Color(0xFFFFC2DA))

val marchPetalColors = listOf(Color(0xFFF9A8D4), Color(0xFFFDE68A), Color(0xFFD8B4FE), Color(0xFFFBCFE8))

val springPetalColors = listOf(Color(0xFFFFFFFF), Color(0xFFFBCFE8), Color(0xFFF9A8D4))

/**
 * The spring leaf loop indexes this list with i % 2, so it needs at least two entries.
 */
val springLeafColors = listOf(Color(0xFF86EFAC), Color(0xFF4ADE80))

val springMeadow = listOf(Color(0xFFFFFFFF), Color(0xFFFDE68A), Color(0xFFF9A8D4), Color(0xFFC4B5FD))

/**
 * Each pair is a petal color followed by a center color, destructured in buildBouquet, which picks
 * one pair uniformly per flower.
 */
val bouquetColors =
    listOf(
        Color(0xFFF472B6) to Color(0xFFFDE68A),
        Color(0xFFFBCFE8) to Color(0xFFF59E0B),
        Color(0xFFD8B4FE) to Color(0xFFFDE68A),
        Color(0xFFFDE68A) to Color(0xFFF97316),
        Color(0xFFFFFFFF) to Color(0xFFF5C542),
    )

val blossomColorsSpring = listOf(Color(0xFFFFFFFF), Color(0xFFFCE7F3), Color(0xFFF9A8D4), Color(0xFFFBCFE8))

/**
 * Draws in the egg's local frame. The band is centred at -0.5 of the height and the dots at -0.75
 * and -0.25, so the shape is expected to extend upward from the origin; case 20 translates to
 * egg.base before calling. The band and dots are drawn under clipPath so anything past the outline
 * is cut off, and the outline stroke comes last so it stays on top.
 */
fun DrawScope.drawEgg(egg: EasterEgg) {
    drawPath(egg.shape, egg.fill)
    withTransform({ clipPath(egg.shape) }) {
        val w = egg.width
        val h = egg.height
        drawRect(
            egg.band.copy(alpha = 0.85f),
            topLeft = Offset(-w, -h * 0.5f - h * 0.07f),
            size = Size(w * 2f, h * 0.14f),
        )
        // The upper row of five dots sits at x = -0.36w, -0.18w, 0, 0.18w and 0.36w. The lower row
        // is shifted 0.09w with 0.2w spacing, giving x from -0.31w to 0.49w.
        for (i in -2..2) {
            drawCircle(egg.dots.copy(alpha = 0.85f), w * 0.05f, Offset(0.18f * (i * w), -h * 0.75f))
            drawCircle(egg.dots.copy(alpha = 0.6f), w * 0.04f, Offset(w * 0.09f + i * w * 0.2f, -h * 0.25f))
        }
    }
    drawPath(egg.shape, Color.White.copy(alpha = 0.35f), style = Stroke(width = egg.width * 0.03f))
}

/**
 * Fans stems out from base around straight up, which is -PI/2 because y grows downward. Each stem
 * gets a flower at its tip, and every even stem also gets a leaf. All randomness comes from rng in
 * a fixed draw order (angle jitter, length, color, radius, petal count, rotation), so a seed
 * always yields the same bouquet, and adding a draw shifts every later value.
 */
fun buildBouquet(
    extent: Float,
    heightFraction: Float,
    seed: Int,
    base: Offset,
): Bouquet {
    val rng = Random(seed)
    val stems = ArrayList<Pair<Offset, Offset>>()
    val leaves = ArrayList<Pair<Offset, Float>>()
    val flowers = ArrayList<FlowerSpec>()
    // A short bouquet, with heightFraction below 1, gets 5 stems; anything else gets 8.
    val count = if (heightFraction < 1f) 5 else 8
    repeat(count) { i ->
        val angle = ((rng.nextFloat() - 0.5f) * 0.12 + ((i - count / 2f) * 0.18 - PI / 2)).toFloat()
        val reach = extent * heightFraction
        // Stem length is 0.42 to 0.62 of reach.
        val length = (rng.nextFloat() * 0.2f + 0.42f) * reach
        val tip = base + Offset(cos(angle) * length, sin(angle) * length)
        stems += base to tip
        if (i % 2 == 0) {
            val mid = base + Offset(cos(angle) * length * 0.5f, sin(angle) * length * 0.5f)
            // The leaf angle is converted to degrees (57.3 ≈ 180/PI) and turned 40° one way when i
            // is a multiple of 4 and the other way otherwise.
            leaves += mid to (angle * 57.3f + if (i % 4 == 0) 40f else -40f)
        }
        val (petal, center) = bouquetColors[rng.nextInt(0, bouquetColors.size)]
        // Flower radius is 0.055 to 0.085 of reach. The petal count is 5 to 7 because nextInt's
        // upper bound is exclusive, and rotation is 0 to 60°. Every third stem, starting at i = 1,
        // becomes a tulip.
        flowers +=
            FlowerSpec(
                tip,
                (rng.nextFloat() * 0.03f + 0.055f) * reach,
                rng.nextInt(0, 3) + 5,
                petal,
                center,
                rng.nextFloat() * 60f,
                i % 3 == 1,
            )
    }
    return Bouquet(stems, leaves, flowers)
}

fun DrawScope.drawFlower(spec: FlowerSpec) {
    // A tulip is four ovals rotated together about the center: the cup, a narrow inner stripe,
    // then two semi-opaque side petals drawn last so they overlap the cup edges.
    if (spec.tulip) {
        withTransform({ rotate(spec.rotation, spec.center) }) {
            drawOval(
                spec.petalColor,
                Offset(spec.center.x - spec.radius * 0.75f, spec.center.y - spec.radius * 1.1f),
                Size(spec.radius * 1.5f, spec.radius * 1.9f),
            )
            drawOval(
                spec.centerColor,
                Offset(spec.center.x - spec.radius * 0.25f, spec.center.y - spec.radius * 1.25f),
                Size(spec.radius * 0.5f, spec.radius * 1.4f),
            )
            drawOval(
                spec.petalColor.copy(alpha = 0.85f),
                Offset(spec.center.x - spec.radius * 1f, spec.center.y - spec.radius * 0.9f),
                Size(spec.radius * 0.9f, spec.radius * 1.5f),
            )
            drawOval(
                spec.petalColor.copy(alpha = 0.85f),
                Offset(spec.center.x + spec.radius * 0.1f, spec.center.y - spec.radius * 0.9f),
                Size(spec.radius * 0.9f, spec.radius * 1.5f),
            )
        }
        return
    }
    // With 5 petals the step is 72°. Each oval runs from 1.05 radius above the center down to the
    // center, so rotating copies about the center fans them into a ring, and the center disc drawn
    // afterwards covers the petal roots.
    val step = 360f / spec.petals
    repeat(spec.petals) { i ->
        val angle = spec.rotation + i * step
        withTransform({ rotate(angle, spec.center) }) {
            drawOval(
                spec.petalColor,
                Offset(spec.center.x - spec.radius * 0.38f, spec.center.y - spec.radius * 1.05f),
                Size(spec.radius * 0.76f, spec.radius * 1.05f),
            )
        }
    }
    drawCircle(spec.centerColor, spec.radius * 0.34f, spec.center)
}

/**
 * Recursively grows a binary branch tree. It appends each segment as (start, end, thickness) to
 * branches and each blossom as (position, radius, color) to petals; both lists belong to the
 * caller and are only appended to. A call with depth d spawns two children, giving 2^(d+1) - 1
 * branches, so depth 2 gives 7 branches and 3×3 + 4×9 = 45 blossoms. depth must be zero or more,
 * since depth == 0 is the only stop.
 */
fun blossomBranchGrow(
    branches: ArrayList<Triple<Offset, Offset, Float>>,
    rng: Random,
    extent: Float,
    petals: ArrayList<Triple<Offset, Float, Color>>,
    origin: Offset,
    angle: Float,
    length: Float,
    thickness: Float,
    depth: Int,
) {
    val tip = origin + Offset(cos(angle) * length, sin(angle) * length)
    branches += Triple(origin, tip, thickness)
    // Only the outermost twigs, at depth 0, get the dense 9-blossom clusters.
    val clusters = if (depth == 0) 9 else 3
    repeat(clusters) {
        val t = rng.nextFloat()
        val along = origin + (tip - origin) * t
        // Blossom radius is 0.8% to 2% of extent. Each blossom is scattered up to ±2.5% of extent
        // around a random point along the segment.
        val radius = (rng.nextFloat() * 0.012f + 0.008f) * extent
        val jitterX = (rng.nextFloat() - 0.5f) * extent * 0.05f
        val jitterY = (rng.nextFloat() - 0.5f) * extent * 0.05f
        val spot = along + Offset(jitterX, jitterY)
        petals += Triple(spot, radius, blossomColorsSpring[rng.nextInt(0, blossomColorsSpring.size)])
    }
    if (depth == 0) return
    // The first child turns 0.4 to 0.6 rad toward smaller angles and keeps 68% of the length and
    // 65% of the thickness. The second turns 0.35 to 0.55 rad the other way at 60% of both. The
    // first call finishes its whole subtree before the second draws its angle, so this call order
    // fixes the rng sequence and thus the tree for a seed.
    blossomBranchGrow(branches, rng, extent, petals, tip, angle - 0.4f - rng.nextFloat() * 0.2f, length * 0.68f, 0.65f * thickness, depth - 1)
    blossomBranchGrow(branches, rng, extent, petals, tip, rng.nextFloat() * 0.2f + (angle + 0.35f), length * 0.6f, thickness * 0.6f, depth - 1)
}

/**
 * Builds a heart about one unit across, with its point at (0, 0.38) and its top dip at (0, -0.26).
 * Callers scale it to a pixel size and translate it into place. The origin lies inside the shape,
 * so rotation and scaling pivot within the heart.
 */
fun unitHeart(): AndroidPath =
    AndroidPath().apply {
        moveTo(0f, 0.38f)
        cubicTo(-0.62f, -0.02f, -0.5f, -0.62f, 0f, -0.26f)
        cubicTo(0.5f, -0.62f, 0.62f, -0.02f, 0f, 0.38f)
        close()
    }

/**
 * Draws the moving layer for styles with ordinals 4, 6, 8, 9, 11, 17, 18, 19 and 20, and nothing
 * for any other. Particle-based branches read the first count particles in strides of 7, so items
 * must hold seven floats for each of those particles.
 */
fun DrawScope.drawExtraCoverAnimation(
    style: TuBodyCoverStyle,
    t: Float,
    particles: CoverParticles,
    extras: CoverAnimationExtras,
) {
    val items = particles.items
    val count = particles.count
    val brushes = extras.brushes
    // Styles are matched by their declaration order in TuBodyCoverStyle.
    when (style.ordinal) {
        4 -> {
            // Each brush fills one wavy ribbon. The top edge is 25 points running left to right,
            // the bottom edge is walked back right to left, and close() joins them. For brush 0,
            // baseY is 0.3h, so the top edge wavers around 0.18h by about ±0.06h and the bottom
            // edge around 0.35h by ±0.03h; each further brush sits 0.07h lower.
            val w = size.width
            val h = size.height
            val scratch = extras.scratch
            brushes.forEachIndexed { s, brush ->
                val fs = s.toFloat()
                val baseY = (fs * 0.07f + 0.3f) * h
                // scratch is one shared path reused for every outline. It must be reset before
                // each new ribbon, or earlier ribbons would be filled again with this brush.
                scratch.reset()
                for (i in 0..24) {
                    val fx = i.toFloat()
                    val px = w * fx / 24f
                    val py = baseY - h * 0.12f + sin(0.34f * fx + (1.7f * fs + t * 0.45f)) * h * 0.05f +
                        sin(fx * 0.8f + t * 0.23f) * h * 0.012f
                    if (i == 0) scratch.moveTo(px, py) else scratch.lineTo(px, py)
                }
                for (i in 24 downTo 0) {
                    val fx = i.toFloat()
                    scratch.lineTo(
                        w * fx / 24f,
                        baseY + h * 0.05f + sin(fx * 0.29f + (0.38f * t + fs)) * h * 0.03f,
                    )
                }
                scratch.close()
                // Alpha oscillates between 0.5 and 1, with a phase that differs per brush.
                drawPath(scratch, brush, alpha = sin(fs * 2.1f + t * 0.6f) * 0.25f + 0.75f)
            }
        }

        6 -> {
            val w = size.width
            val h = size.height
            val extent = min(w, h)
            val brush = brushes.firstOrNull()
            if (brush != null) {
                // Because * and % share precedence and run left to right, the shift is (0.14t mod
                // 1) × 1.8w - 0.5w. It runs from -0.5w to 1.3w and repeats each time 0.14t passes
                // a whole number. The rect starts at -0.1w and is 0.5w wide, so the band is
                // off-screen at both ends and the wrap is not seen.
                val bandWidth = 0.5f * w
                val shift = 0.14f * t % 1f * w * 1.8f - bandWidth
                translate(left = shift) {
                    drawRect(brush, Offset(-w * 0.1f, 0f), Size(bandWidth, h))
                }
            }
            for (i in 0 until count) {
                val base = i * 7
                val wave = sin((items[base + 3] * 0.8f + 1.1f) * t + items[base + 5])
                // Squaring the sine keeps twinkle in 0..1 and gives two flashes per sine period.
                // Sparkles below 0.05 are skipped without drawing.
                val twinkle = wave * wave
                if (twinkle < 0.05f) continue
                val center = Offset(items[base] * w, items[base + 1] * h)
                // Arm length grows from 60% to 100% of 0.022 × extent × the particle's size factor
                // as twinkle rises.
                val arm = (twinkle * 0.4f + 0.6f) * (extent * 0.022f * items[base + 3])
                val strokeWidth = extent * 0.004f
                drawLine(
                    Color(0xFFFFF1B8).copy(alpha = twinkle),
                    Offset(center.x - arm, center.y),
                    Offset(center.x + arm, center.y),
                    strokeWidth,
                    StrokeCap.Round,
                )
                drawLine(
                    Color(0xFFFFF1B8).copy(alpha = twinkle),
                    Offset(center.x, center.y - arm),
                    Offset(center.x, center.y + arm),
                    strokeWidth,
                    StrokeCap.Round,
                )
                drawCircle(Color(0xFFF5C542).copy(alpha = twinkle * 0.45f), arm * 0.45f, center)
            }
        }

        11 -> {
            val w = size.width
            val h = size.height
            val extent = min(w, h)
            val brush = brushes.firstOrNull()
            // The wash pulses between 0.1 and 0.6 alpha.
            if (brush != null) {
                drawRect(brush, alpha = sin(t * 0.5f) * 0.25f + 0.35f)
            }
            for (i in 0 until 4) {
                val fi = i.toFloat()
                val y = (fi * 0.08f + 0.16f) * h
                val length = (fi * 0.04f + 0.22f) * w
                // x is ((0.27i + (0.012 + 0.004i)·t) mod 1.3) × 1.3w - length. Each streak
                // therefore starts fully off the left edge at -length and reaches 1.69w - length,
                // past the right edge, before wrapping.
                val x = (fi * 0.27f + (fi * 0.004f + 0.012f) * t) % 1.3f * w * 1.3f - length
                val corner = 0.011f * h
                drawRoundRect(
                    Color(0x55F0ABFC),
                    Offset(x, y),
                    Size(length, h * 0.022f),
                    CornerRadius(corner, corner),
                )
            }
            // Six lines are stacked from 0.9h to 0.98h and centred at 0.52w. Each is 0.015 extent
            // wider in half-width than the one above, and they sway ±0.02 extent with staggered
            // phases.
            val centerX = w * 0.52f
            for (i in 0 until 6) {
                val fi = i.toFloat()
                val y = (fi * 0.016f + 0.9f) * h
                val half = (fi * 0.015f + 0.12f) * extent
                val sway = sin(fi * 0.9f + t * 1.3f) * extent * 0.02f
                drawLine(
                    Color(0xCCFFE4B5).copy(alpha = sin(t * 2f + fi) * 0.3f + 0.5f),
                    Offset(centerX - half + sway, y),
                    Offset(half + centerX + sway, y),
                    extent * 0.005f,
                )
            }
        }

        8 -> {
            val w = size.width
            val h = size.height
            val extent = min(w, h)
            // Every brush covers the full canvas, each with alpha drifting between 0.35 and 0.65
            // on its own phase.
            brushes.forEachIndexed { s, brush ->
                val drift = sin(s * 2.4f + t * 0.7f) * 0.5f + 0.5f
                drawRect(brush, alpha = drift * 0.3f + 0.35f)
            }
            val scratch = extras.scratch
            // Three wave lines sit at 0.42h, 0.57h and 0.72h. Their 29 points span 1.3 sine cycles
            // across the width. Lower lines move faster (0.8, 0.95 and 1.1 per unit of t) and are
            // more opaque (0.22, 0.32 and 0.42).
            for (wave in 0 until 3) {
                scratch.reset()
                val fw = wave.toFloat()
                val offset = 0.15f * fw
                val baseY = (0.42f + offset) * h
                for (i in 0..28) {
                    val fx = i.toFloat()
                    val px = w * fx / 28f
                    val py = h * 0.05f * sin(fx * 6.2831855f / 28f * 1.3f + (fw * 1.3f + (offset + 0.8f) * t)) + baseY
                    if (i == 0) scratch.moveTo(px, py) else scratch.lineTo(px, py)
                }
                drawPath(
                    scratch,
                    Color(0xFFA7F3D0).copy(alpha = fw * 0.1f + 0.22f),
                    style = Stroke(width = extent * 0.008f, cap = StrokeCap.Round),
                )
            }
            for (i in 0 until count) {
                val base = i * 7
                // Motes drift right at (size factor + 1) × 0.015 widths per unit of t, wrapped by
                // % 1. They bob ±0.03h, and their flick alpha swings from 0 to 0.7.
                val x = ((items[base + 3] + 1f) * (t * 0.015f) + items[base]) % 1f * w
                val y = items[base + 1] * h + sin(t * 0.9f + items[base + 5]) * h * 0.03f
                val flick = sin(1.4f * t + items[base + 5]) * 0.35f + 0.35f
                drawCircle(Color(0xFFD1FAE5).copy(alpha = flick), extent * 0.006f * items[base + 3], Offset(x, y))
            }
        }

        9 -> {
            val extent = min(size.width, size.height)
            // Each curves entry is read as eight floats, x0, y0 through x3, y3, giving the pixel
            // control points of a cubic Bézier. Two orbs travel each curve half a cycle apart.
            extras.curves.forEachIndexed { s, ctrl ->
                val col = energyColors[s % energyColors.size]
                for (k in 0..1) {
                    val fs = s.toFloat()
                    // u is the position along the curve, within 0..1 for non-negative t. Curve s
                    // moves at 0.16 + 0.02s per unit of t, with a 0.23s head start.
                    val u = (fs * 0.23f + (k * 0.5f + (fs * 0.02f + 0.16f) * t)) % 1f
                    val c = 1f - u
                    // b0 to b3 are the Bernstein weights (1-u)³, 3(1-u)²u, 3(1-u)u² and u³, which
                    // sum to 1. At u = 0.5 they are 0.125, 0.375, 0.375 and 0.125.
                    val b0 = c * c * c
                    val b1 = 3f * c * c * u
                    val b2 = 3f * c * u * u
                    val b3 = u * u * u
                    val p = ctrl[0] * b0 + ctrl[2] * b1 + ctrl[4] * b2 + ctrl[6] * b3
                    val q = b0 * ctrl[1] + b1 * ctrl[3] + b2 * ctrl[5] + b3 * ctrl[7]
                    val point = Offset(p, q)
                    // fade = sin(PI·u) is 0 at both ends of the curve and 1 midway, which hides
                    // the jump when u wraps from 1 back to 0.
                    val fade = sin(u * 3.1415927f)
                    drawCircle(col.copy(alpha = 0.18f * fade), extent * 0.07f, point)
                    drawCircle(col.copy(alpha = fade * 0.35f), extent * 0.035f, point)
                    drawCircle(Color.White.copy(alpha = fade * 0.9f), extent * 0.012f, point)
                }
            }
        }

        17 -> {
            val w = size.width
            val h = size.height
            val extent = min(w, h)
            val brush = brushes.firstOrNull()
            // The wash alpha runs from 0.15 to 0.75.
            if (brush != null) {
                drawRect(brush, alpha = sin(t * 1.1f) * 0.3f + 0.45f)
            }
            // With no heart path the hearts are skipped, but the wash above has already been
            // drawn.
            val heart = extras.heart ?: return
            for (i in 0 until count) {
                val base = i * 7
                // (speed·t + y0) mod 1.15 grows from 0, so y rises from 1.05h, below the bottom,
                // to -0.1h, above the top, then wraps. For example, y0 = 0.2, speed 0.1 and t = 5
                // give 0.7, so y = 0.35h.
                val y = (1.05f - (items[base + 2] * t + items[base + 1]) % 1.15f) * h
                val x = sin(t * 1.1f + items[base + 5]) * extent * 0.035f + items[base] * w
                val heartSize = 0.065f * extent * items[base + 3]
                // Opacity drops with height, so a heart has faded out by the time it reaches the
                // top; slot 6 scales it per particle.
                val fade = (y / h).coerceIn(0f, 1f) * items[base + 6]
                val color = heartColors[i % heartColors.size]
                // Transforms apply as translate, then a ±12° rotate, then scale, so the unit heart
                // becomes heartSize pixels and rotates about its own origin. The inner 0.7 scale
                // draws a denser core over the faint halo.
                withTransform({
                    translate(x, y)
                    rotate(sin(t * 1.3f + items[base + 5]) * 12f, Offset.Zero)
                    scale(heartSize, heartSize, Offset.Zero)
                }) {
                    drawPath(heart, color.copy(alpha = fade * 0.35f))
                    scale(0.7f, 0.7f, Offset.Zero) {
                        drawPath(heart, color.copy(alpha = fade * 0.9f))
                    }
                }
            }
        }

        18 -> {
            val extent = min(size.width, size.height)
            val brush = brushes.firstOrNull()
            if (brush != null) {
                drawRect(brush, alpha = sin(t * 0.8f) * 0.3f + 0.4f)
            }
            // Every particle is drawn as a petal, sized from 1.4% of extent.
            drawFallingPetals(t, particles, extent * 0.014f, marchPetalColors, particles.count)
            return
        }

        19 -> {
            val w = size.width
            val h = size.height
            val extent = min(w, h)
            val sunCenter = Offset(0.17f * w, 0.2f * h)
            val brush = brushes.firstOrNull()
            if (brush != null) {
                drawRect(brush, alpha = sin(t * 0.6f) * 0.25f + 0.6f)
            }
            // The ray fan turns 4° per unit of t about sunCenter. Its 12 rays are π/6 apart and
            // start 0.13 extent out; even rays reach 0.5 extent and odd ones 0.36.
            rotate(4f * t, sunCenter) {
                for (i in 0 until 12) {
                    val ray = i * 0.5235988f
                    val direction = Offset(cos(ray), sin(ray))
                    val inner = sunCenter + direction * (0.13f * extent)
                    val outer = sunCenter + direction * ((if (i % 2 == 0) 0.5f else 0.36f) * extent)
                    drawLine(Color(0xFFFFF7CC).copy(alpha = 0.22f), inner, outer, extent * 0.018f, StrokeCap.Round)
                }
            }
            // The last six particles are leaves and the rest are petals. With fewer than six
            // particles, petalCount is negative, drawFallingPetals clamps it to none and the leaf
            // loop starts at 0, so every particle becomes a leaf.
            val petalCount = count - 6
            drawFallingPetals(t, particles, extent * 0.013f, springPetalColors, petalCount)
            for (i in petalCount.coerceAtLeast(0) until count) {
                val base = i * 7
                // Leaves follow the same wrapping fall as drawFallingPetals, but they drift
                // sideways at 0.5 of the fall instead of 0.6. They also spin 50° per unit of t,
                // always in the same direction.
                val fall = items[base + 2] * t
                val y = ((items[base + 1] + fall) % 1.1f - 0.05f) * h
                val x = (fall * 0.5f + items[base]) % 1f * w + sin(t * 1.1f + items[base + 5]) * extent * 0.04f
                val leafSize = extent * 0.018f * items[base + 3]
                val angle = items[base + 5] * 57f + 50f * t
                rotate(angle, Offset(x, y)) {
                    drawOval(
                        springLeafColors[i % 2].copy(alpha = 0.85f),
                        Offset(x - leafSize, y - leafSize * 0.4f),
                        Size(leafSize * 2f, leafSize * 0.8f),
                    )
                }
            }
        }

        20 -> {
            val w = size.width
            val h = size.height
            val extent = min(w, h)
            for (i in 0 until count) {
                val base = i * 7
                // Stars stay within the upper 70% of the height and trace a small ellipse, ±0.02
                // extent wide and ±0.015 tall, with alpha up to 0.7.
                val x = sin(t * 0.7f + items[base + 5]) * extent * 0.02f + items[base] * w
                val y = cos(t * 0.6f + items[base + 5]) * extent * 0.015f + items[base + 1] * h * 0.7f
                val tw = sin((items[base + 3] + 1.2f) * t + items[base + 5]) * 0.5f + 0.5f
                drawCircle(Color(0xFFFFF3B0).copy(alpha = tw * 0.7f), extent * 0.006f * items[base + 3], Offset(x, y))
            }
            // Each egg is moved to its base and rocked ±6° about it, with phases 1.9 rad apart per
            // egg. drawEgg then draws it in local coordinates.
            extras.eggs.forEachIndexed { i, egg ->
                val wobble = sin(i * 1.9f + 1.6f * t) * 6f
                withTransform({
                    translate(egg.base.x, egg.base.y)
                    rotate(wobble, Offset.Zero)
                }) {
                    drawEgg(egg)
                }
            }
        }

        else -> Unit
    }
}

/**
 * Draws the first count particles, clamped to 0..particles.count, as spinning ovals that fall and
 * wrap. y = ((y0 + speed·t) mod 1.1 - 0.05) × h runs from -0.05h to 1.05h, so petals enter above
 * the top and leave below the bottom. For y0 = 0.5, speed 0.1 and t = 8 the sum is 1.3, mod 1.1
 * gives 0.2, and y = 0.15h.
 */
fun DrawScope.drawFallingPetals(
    t: Float,
    particles: CoverParticles,
    baseSize: Float,
    palette: List<Color>,
    count: Int,
) {
    val w = size.width
    val h = size.height
    val extent = min(w, h)
    val items = particles.items
    val limit = count.coerceIn(0, particles.count)
    for (i in 0 until limit) {
        val base = i * 7
        val fall = items[base + 2] * t
        val y = ((items[base + 1] + fall) % 1.1f - 0.05f) * h
        // x drifts sideways at 0.6 of the fall, wraps at the width, and adds a ±0.03 extent sway.
        val x = (fall * 0.6f + items[base]) % 1f * w + sin(1.3f * t + items[base + 5]) * extent * 0.03f
        val petalSize = items[base + 3] * baseSize
        // Even-index petals spin one way and odd ones the other, at 60° per unit of t, starting
        // from slot 5 × 57°.
        val spin = items[base + 5] * 57f + 60f * t * (if (i % 2 == 0) 1 else -1)
        rotate(spin, Offset(x, y)) {
            // The oval is 2 × petalSize wide and 1.1 × petalSize tall, centred on (x, y) so the
            // rotation pivots on its middle. Its color cycles through the palette by index.
            drawOval(
                palette[i % palette.size].copy(alpha = 0.9f),
                Offset(x - petalSize, y - 0.55f * petalSize),
                Size(2f * petalSize, petalSize * 1.1f),
            )
        }
    }
}
