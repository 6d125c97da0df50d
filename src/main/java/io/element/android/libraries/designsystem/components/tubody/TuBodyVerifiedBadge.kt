/*
 * Draws the verified seal on an empty Spacer of the given size. The drawWithCache block builds
 * every brush, path and stroke from the measured size and hands them to TuBodyVerifiedBadgeDrawer,
 * which paints them behind the content on each draw, so nothing is rebuilt per frame while the
 * size stays the same. The clickable and semantics modifiers are added only when onClick or
 * contentDescription is given, and they come before size so they cover the badge's bounds.
 */
package io.element.android.libraries.designsystem.components.tubody

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithCache
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.AndroidPath
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.LinearGradient
import androidx.compose.ui.graphics.RadialGradient
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import kotlin.math.cos
import kotlin.math.sin

/**
 * The verified badge: a scalloped seal in the [style]'s colours with a white check mark. When
 * [animated], violet badges pulse and a highlight sweeps across the seal. [contentDescription] is
 * read out for it, and [onClick], when given, makes it tappable.
 */
@Composable
fun TuBodyVerifiedBadge(
    modifier: Modifier = Modifier,
    size: Dp = 16.dp,
    contentDescription: String? = null,
    onClick: (() -> Unit)? = null,
    style: TuBodyBadgeStyle = TuBodyBadgeStyle.VIOLET,
    animated: Boolean = false,
) {
    // A static badge starts no animation clock and hands the drawer a null time.
    val time = if (animated) rememberTuBodyAnimationTime(true) else null
    Spacer(
        modifier
            .then(if (onClick != null) Modifier.clickable(onClick = onClick) else Modifier)
            .then(if (contentDescription != null) Modifier.semantics { this.contentDescription = contentDescription } else Modifier)
            .size(size)
            .drawWithCache {
                val w = this.size.width
                val h = this.size.height
                val center = Offset(w / 2f, h / 2f)
                // Half the shorter side keeps the seal inside a non-square box, but the check
                // below still scales with the width and height separately.
                val radius = this.size.minDimension / 2f
                val (light, mid, dark) = when (style.colour) {
                    BadgeColour.VIOLET -> Triple(TuBodyPremiumColors.Neon, TuBodyPremiumColors.Violet, TuBodyPremiumColors.VioletDeep)
                    BadgeColour.GOLD -> Triple(Color(0xFFFFF1B8), TuBodyPremiumColors.Gold, TuBodyPremiumColors.GoldDeep)
                }
                // A halo that fades from the light colour at 35% alpha to transparent at the
                // seal's radius.
                val glow = Brush.radialGradient(listOf(light.copy(alpha = 0.35f), Color.Transparent), center, radius) as RadialGradient
                // Twelve scallops: the outline alternates between 0.92 and 0.76 of the radius.
                val seal = AndroidPath().apply {
                    // Even points sit on the outer radius and odd points on the inner one, at
                    // equal steps of twoPi/24 starting a quarter of twoPi back. With a radius of
                    // 10 px, the tips are 9.2 px from the centre and the notches 7.6 px.
                    for (i in 0 until 24) {
                        val r = if (i % 2 == 0) radius * 0.92f else radius * 0.76f
                        val angle = i * twoPi / 24f - twoPi / 4f
                        val x = center.x + cos(angle) * r
                        val y = center.y + sin(angle) * r
                        if (i == 0) moveTo(x, y) else lineTo(x, y)
                    }
                    close()
                }
                val fill = Brush.linearGradient(listOf(light, mid, dark), Offset.Zero, Offset(w, h)) as LinearGradient
                // The shine band covers the first 64% of the width and is built only for an
                // animated badge; otherwise the drawer receives null.
                val band = if (animated) {
                    Brush.horizontalGradient(listOf(Color.Transparent, Color.White.copy(alpha = 0.55f), Color.Transparent), 0f, w * 0.64f)
                } else {
                    null
                }
                // An open two-segment tick: on a 100 px badge it runs from (31, 52) to (45, 65) to
                // (70, 38).
                val check = AndroidPath().apply {
                    moveTo(w * 0.31f, h * 0.52f)
                    lineTo(w * 0.45f, h * 0.65f)
                    lineTo(w * 0.70f, h * 0.38f)
                }
                // Both stroke widths scale with the width, so a 100 px badge gets a 4 px stroke
                // and a 9 px round-capped stroke, which is passed alongside the check path.
                val drawer = TuBodyVerifiedBadgeDrawer(
                    time, style, glow, radius, center, seal, fill, band, dark,
                    Stroke(width = w * 0.04f),
                    check,
                    Stroke(width = w * 0.09f, cap = StrokeCap.Round, join = StrokeJoin.Round),
                )
                onDrawBehind { drawer(this) }
            },
    )
}
