package androidx.compose.foundation

import androidx.compose.runtime.ComposeUpdater
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.ContentScale

/**
 * Foundation calls that the minifier merged under `ImageKt` (imported under that name; the
 * library's own class stays as it is), in the forms the decompiled callers use.
 */
object ImageKtMerged {
    /** A vertical scroll of [state], on while [enabled]. */
    @JvmStatic
    fun `scroll$default`(modifier: Modifier, state: ScrollState, enabled: Boolean): Modifier =
        modifier.verticalScroll(state, enabled)

    /** The scroll state remembered in the composition that [composer] builds, starting at 0. */
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun rememberScrollState(composer: Composer): ScrollState {
        return ComposeUpdater.call(composer) { androidx.compose.foundation.rememberScrollState() }
    }

    /** [background] with [brush] by its compiled default form: a null [shape] is the rectangle, the alpha stays 1. */
    @JvmStatic
    @Suppress("UNUSED_PARAMETER")
    fun `background$default`(modifier: Modifier, brush: androidx.compose.ui.graphics.Brush, shape: Shape?, mask: Int): Modifier =
        modifier.background(brush, shape ?: androidx.compose.ui.graphics.RectangleShape)

    @JvmStatic
    fun background_bw27NRU(modifier: Modifier, color: Color, shape: Shape): Modifier = modifier.background(color, shape)

    /** [background] with the colour packed, as Java callers hold it. */
    @JvmStatic
    fun background_bw27NRU(modifier: Modifier, color: Long, shape: Shape): Modifier = modifier.background(Color(color.toULong()), shape)

    @JvmStatic
    fun progressSemantics(modifier: Modifier): Modifier = modifier.progressSemantics()

    /** Draws [painter] in the composition that [composer] builds. */
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun Image(
        painter: Painter,
        contentDescription: String?,
        modifier: Modifier,
        alignment: Alignment,
        contentScale: ContentScale,
        alpha: Float,
        colorFilter: ColorFilter?,
        composer: Composer,
        changed: Int,
        default: Int,
    ) {
        ComposeUpdater.call(composer) {
            androidx.compose.foundation.Image(painter, contentDescription, modifier, alignment, contentScale, alpha, colorFilter)
        }
    }
}
