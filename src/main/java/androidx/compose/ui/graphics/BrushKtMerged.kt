package androidx.compose.ui.graphics

/**
 * [Brush.verticalGradient] by its compiled default form, as the decompiled home scaffold calls it:
 * the companion again, the colours, the start and end heights, and the mask of the arguments left
 * at their default (bit 1 the start, 2 the end, 3 the tile mode).
 */
@Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")
fun Brush.Companion.`verticalGradient_8A_3gB4$default`(companion: Brush.Companion, colors: List<*>, startY: Float, endY: Float, mask: Int): LinearGradient =
    verticalGradient(
        colors as List<Color>,
        if (mask and 2 != 0) 0f else startY,
        if (mask and 4 != 0) Float.POSITIVE_INFINITY else endY,
    ) as LinearGradient
