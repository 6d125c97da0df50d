package io.element.android.libraries.designsystem.components.tubody

import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.drawscope.rotate
import kotlin.math.sin

/**
 * The premium avatar frames of the rewards catalog, matched by [id] (the catalog item's style):
 * the ring's sweep [colors] and the [glow] behind it. The seasonal effects dispatch on the
 * declaration order: 0 to 4 are plain rings, 5 winter, 6 hearts, 7 spring flowers, 8 summer sun,
 * 9 garden, 10 birthday.
 */
enum class TuBodyPremiumFrame(val id: String, val colors: List<Color>, val glow: Color) {
    NEON("neon", listOf(TuBodyPremiumColors.VioletDeep, TuBodyPremiumColors.Neon, TuBodyPremiumColors.Magenta, TuBodyPremiumColors.VioletDeep), TuBodyPremiumColors.Neon),
    GOLD("gold", listOf(TuBodyPremiumColors.GoldDeep, TuBodyPremiumColors.Gold, Color(0xFFFFF1B8), TuBodyPremiumColors.GoldDeep), TuBodyPremiumColors.Gold),
    EMERALD("emerald", listOf(TuBodyPremiumColors.EmeraldDeep, TuBodyPremiumColors.Emerald, Color(0xFFA7F3D0), TuBodyPremiumColors.EmeraldDeep), TuBodyPremiumColors.Emerald),
    CYAN("cyan", listOf(TuBodyPremiumColors.CyanDeep, TuBodyPremiumColors.Cyan, Color(0xFFCFFAFE), TuBodyPremiumColors.CyanDeep), TuBodyPremiumColors.Cyan),
    RAINBOW("rainbow", listOf(Color(0xFFFF4D6D), Color(0xFFFFD54F), Color(0xFF69F0AE), Color(0xFF4FC3F7), Color(0xFFB388FF), Color(0xFFFF4D6D)), TuBodyPremiumColors.Magenta),
    WINTER("winter", listOf(Color(0xFFE0F2FE), Color(0xFF7DD3FC), Color(0xFFFFFFFF), Color(0xFFE0F2FE)), Color(0xFFBAE6FD)),
    HEARTS("hearts", listOf(Color(0xFFF472B6), Color(0xFFFB7185), Color(0xFFFFC2DA), Color(0xFFF472B6)), Color(0xFFF472B6)),
    SPRING("spring", listOf(Color(0xFFF9A8D4), Color(0xFFFDE68A), Color(0xFFD8B4FE), Color(0xFFF9A8D4)), Color(0xFFF9A8D4)),
    SUMMER("summer", listOf(Color(0xFFF59E0B), Color(0xFFFDE68A), Color(0xFFF97316), Color(0xFFF59E0B)), Color(0xFFFBBF24)),
    GARDEN("garden", listOf(Color(0xFF4ADE80), Color(0xFF86EFAC), Color(0xFFFDE68A), Color(0xFF4ADE80)), Color(0xFF4ADE80)),
    BIRTHDAY("birthday", listOf(Color(0xFFF472B6), Color(0xFF60A5FA), Color(0xFFFDE68A), Color(0xFF34D399), Color(0xFFF472B6)), Color(0xFFC084FC)),
}

/** Ring colours of a frame id that is no premium frame: a few named colours, violet otherwise. */
fun tubodyFrameColors(frameId: String?): List<Color> = when (frameId) {
    "gold" -> listOf(TuBodyPremiumColors.GoldDeep, TuBodyPremiumColors.Gold, TuBodyPremiumColors.GoldDeep)
    "cyan" -> listOf(TuBodyPremiumColors.CyanDeep, TuBodyPremiumColors.Cyan, TuBodyPremiumColors.CyanDeep)
    "emerald" -> listOf(TuBodyPremiumColors.EmeraldDeep, TuBodyPremiumColors.Emerald, TuBodyPremiumColors.EmeraldDeep)
    else -> listOf(TuBodyPremiumColors.VioletDeep, TuBodyPremiumColors.Neon, TuBodyPremiumColors.Magenta, TuBodyPremiumColors.VioletDeep)
}

/** The glow's alpha at [time] seconds: a slow breath between 0.8 and 1. */
@Suppress("FunctionName")
fun TuBodyBreathAlpha(time: Float): Float = 0.9f + sin(time * 1.6f) * 0.1f

/**
 * Draws a premium [frame] around an avatar of [avatarSize] px centred in this canvas: a ring of
 * [ringWidth] px whose colours turn slowly with [time], then the frame's seasonal effects.
 */
fun DrawScope.drawFrameStroke(frame: TuBodyPremiumFrame, avatarSize: Float, ringWidth: Float, time: Float) {
    val avatarRadius = avatarSize / 2f
    val ringRadius = avatarRadius + ringWidth / 2f
    rotate(degrees = time * 40f % 360f, pivot = center) {
        drawCircle(
            brush = Brush.sweepGradient(frame.colors, center),
            radius = ringRadius,
            center = center,
            style = Stroke(width = ringWidth, cap = StrokeCap.Round),
        )
    }
    drawSeasonalFrameEffects(frame, time, avatarRadius, ringWidth)
}
