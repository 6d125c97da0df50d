package io.element.android.libraries.designsystem.components.tubody

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.rotate
import androidx.compose.ui.graphics.lerp
import kotlin.math.PI
import kotlin.math.cos
import kotlin.math.sin
import kotlin.random.Random

/** A full turn in radians, as a Float. */
val twoPi: Float = (2.0 * PI).toFloat()

/** The point [radius] away from [center] in the direction [angle] (radians, y pointing down). */
fun polar(radius: Float, angle: Float, center: Offset): Offset =
    center + Offset(cos(angle) * radius, sin(angle) * radius)

/** [color] moved [amount] (0..1) of the way towards black, keeping its alpha. */
fun darken(color: Color, amount: Float): Color =
    lerp(color, Color.Black.copy(alpha = color.alpha), amount.coerceIn(0f, 1f))

/** Small white dots at [stars], sized by the shorter side of the drawing area. */
fun DrawScope.drawStars(stars: List<Offset>, alpha: Float) {
    val radius = size.minDimension * 0.004f
    for (star in stars) {
        drawCircle(Color.White, radius = radius, center = star, alpha = alpha)
    }
}

/**
 * A point of the dragon's head: [along] head lengths in the [direction] and [across] head lengths
 * along [normal] (the direction turned a quarter), both scaled by [scale], from [anchor].
 */
fun headPoint(anchor: Offset, direction: Offset, scale: Float, normal: Offset, along: Float, across: Float): Offset =
    anchor + direction * (along * scale) + normal * (across * scale)

/**
 * A blossoming branch growing from [origin] (the top-right corner of a cover) down to the left:
 * its twigs (start, end, width) as stems and its blossoms (centre, radius, colour) as leaves. The
 * seed is fixed, so the same size always gives the same branch.
 */
fun blossomBranch(origin: Offset, extent: Float): Bouquet {
    val branches = ArrayList<Triple<Offset, Offset, Float>>()
    val petals = ArrayList<Triple<Offset, Float, Color>>()
    blossomBranchGrow(
        branches = branches,
        rng = Random(1602),
        extent = extent,
        petals = petals,
        origin = origin,
        // Down and to the left in screen coordinates.
        angle = (PI * 0.78).toFloat(),
        length = extent * 0.42f,
        thickness = extent * 0.028f,
        depth = 2,
    )
    return Bouquet(branches, petals, ArrayList<Any>())
}

/** Draws a [blossomBranch]: the twigs first, then the blossoms over them. */
fun DrawScope.drawBlossomBranch(branch: Bouquet, extent: Float) {
    @Suppress("UNCHECKED_CAST")
    for ((start, end, width) in branch.stems as List<Triple<Offset, Offset, Float>>) {
        drawLine(Color(0xFF4A2C2A), start, end, strokeWidth = width, cap = StrokeCap.Round)
    }
    @Suppress("UNCHECKED_CAST")
    for ((center, radius, color) in branch.leaves as List<Triple<Offset, Float, Color>>) {
        drawCircle(color.copy(alpha = 0.35f), radius = radius * 1.6f, center = center)
        drawCircle(color, radius = radius, center = center)
    }
    // A few loose petals below the branch, placed from its own blossoms.
    @Suppress("UNCHECKED_CAST")
    (branch.leaves as List<Triple<Offset, Float, Color>>).forEachIndexed { i, (center, radius, color) ->
        if (i % 4 == 0) {
            drawCircle(color.copy(alpha = 0.6f), radius = radius * 0.4f, center = center + Offset(-extent * 0.03f, extent * 0.08f))
        }
    }
}

/**
 * Draws a [buildBouquet] result: the stems (base, tip), the leaves (middle of the stem, tilt in
 * degrees) as ovals, then the flowers on top.
 */
fun DrawScope.drawBouquet(bouquet: Bouquet, extent: Float) {
    @Suppress("UNCHECKED_CAST")
    for ((base, tip) in bouquet.stems as List<Pair<Offset, Offset>>) {
        drawLine(Color(0xFF2F6B3A), base, tip, strokeWidth = extent * 0.008f, cap = StrokeCap.Round)
    }
    val leafSize = Size(extent * 0.05f, extent * 0.022f)
    @Suppress("UNCHECKED_CAST")
    for ((center, degrees) in bouquet.leaves as List<Pair<Offset, Float>>) {
        rotate(degrees, pivot = center) {
            drawOval(
                Color(0xFF4ADE80),
                topLeft = Offset(center.x - leafSize.width / 2f, center.y - leafSize.height / 2f),
                size = leafSize,
            )
        }
    }
    @Suppress("UNCHECKED_CAST")
    for (flower in bouquet.flowers as List<FlowerSpec>) {
        drawFlower(flower)
    }
}
