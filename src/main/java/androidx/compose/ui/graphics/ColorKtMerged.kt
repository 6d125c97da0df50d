package androidx.compose.ui.graphics

import androidx.compose.ui.Modifier

/**
 * Graphics calls that the minifier merged under `ColorKt` (imported under that name; the
 * library's own class stays as it is).
 */
object ColorKtMerged {
    @JvmField val RectangleShape: Shape = androidx.compose.ui.graphics.RectangleShape

    /** The colour of the ARGB value in the low 32 bits of [color]. */
    @JvmStatic
    fun Color(color: Long): Color = androidx.compose.ui.graphics.Color(color)

    @JvmStatic
    fun TransformOrigin(pivotFractionX: Float, pivotFractionY: Float): TransformOrigin =
        androidx.compose.ui.graphics.TransformOrigin(pivotFractionX, pivotFractionY)

    @JvmStatic
    fun graphicsLayer(modifier: Modifier, block: GraphicsLayerScope.() -> Unit): Modifier = modifier.graphicsLayer(block)

    /** The critical text colour of [colors] as the packed value that Java callers pass on. */
    @JvmStatic
    fun textCriticalPrimary(colors: io.element.android.compound.tokens.generated.SemanticColors): Long =
        colors.textCriticalPrimary.value.toLong()

    /** The primary text colour of [colors], packed. */
    @JvmStatic
    fun textPrimary(colors: io.element.android.compound.tokens.generated.SemanticColors): Long =
        colors.textPrimary.value.toLong()

    /** The secondary text colour of [colors], packed. */
    @JvmStatic
    fun textSecondary(colors: io.element.android.compound.tokens.generated.SemanticColors): Long =
        colors.textSecondary.value.toLong()

    /** The colour of icons on a solid primary background in [colors], packed. */
    @JvmStatic
    fun iconOnSolidPrimary(colors: io.element.android.compound.tokens.generated.SemanticColors): Long =
        colors.iconOnSolidPrimary.value.toLong()
}
