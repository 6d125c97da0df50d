package androidx.compose.foundation.layout

import androidx.compose.runtime.ComposeUpdater
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp

/**
 * Layout functions and arrangements that the minifier merged under the name `OffsetKt` (paddings
 * in dp as plain floats, `$default` forms with the mask of the arguments left out, composables
 * with the composer passed by hand); Kotlin callers import this object as `OffsetKt`.
 */
object MergedOffsetKt {
    @JvmField val Top: Arrangement.Vertical = Arrangement.Top
    @JvmField val Center: Arrangement.HorizontalOrVertical = Arrangement.Center
    @JvmField val Start_2: Arrangement.Horizontal = Arrangement.Start
    @JvmField val Left_2: Arrangement.Horizontal = Arrangement.Absolute.Left
    @JvmField val Right_2: Arrangement.Horizontal = Arrangement.Absolute.Right

    @JvmStatic
    fun Spacer(composer: Composer, modifier: Modifier) {
        ComposeUpdater.call(composer) { androidx.compose.foundation.layout.Spacer(modifier) }
    }

    @JvmStatic
    fun padding(modifier: Modifier, paddingValues: PaddingValues): Modifier = modifier.padding(paddingValues)

    @JvmStatic
    fun padding_3ABfNKs(modifier: Modifier, all: Float): Modifier = modifier.padding(Dp(all))

    @JvmStatic
    fun padding_VpY3zN4(modifier: Modifier, horizontal: Float, vertical: Float): Modifier =
        modifier.padding(Dp(horizontal), Dp(vertical))

    @JvmStatic
    fun `padding_VpY3zN4$default`(modifier: Modifier, horizontal: Float, vertical: Float, mask: Int): Modifier =
        modifier.padding(
            if (mask and 1 != 0) Dp(0f) else Dp(horizontal),
            if (mask and 2 != 0) Dp(0f) else Dp(vertical),
        )

    @JvmStatic
    fun `padding_qDBjuR0$default`(modifier: Modifier, start: Float, top: Float, end: Float, bottom: Float, mask: Int): Modifier =
        modifier.padding(
            if (mask and 1 != 0) Dp(0f) else Dp(start),
            if (mask and 2 != 0) Dp(0f) else Dp(top),
            if (mask and 4 != 0) Dp(0f) else Dp(end),
            if (mask and 8 != 0) Dp(0f) else Dp(bottom),
        )

    @JvmStatic
    fun navigationBarsPadding(modifier: Modifier): Modifier = modifier.navigationBarsPadding()

    @JvmStatic
    fun imePadding(modifier: Modifier): Modifier = modifier.imePadding()

    @JvmStatic
    fun consumeWindowInsets(modifier: Modifier, paddingValues: PaddingValues): Modifier = modifier.consumeWindowInsets(paddingValues)

    /** `BoxWithConstraints(modifier, contentAlignment, propagateMinConstraints) { content() }`. */
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun BoxWithConstraints(
        modifier: Modifier?,
        contentAlignment: Alignment?,
        propagateMinConstraints: Boolean,
        content: Any,
        composer: Composer,
        changed: Int,
        mask: Int,
    ) {
        val body = content as Function3<BoxWithConstraintsScope, Composer, Int, Unit>
        ComposeUpdater.call(composer) {
            BoxWithConstraints(
                modifier = if (mask and 1 != 0 || modifier == null) Modifier else modifier,
                contentAlignment = if (mask and 2 != 0 || contentAlignment == null) Alignment.TopStart else contentAlignment,
                propagateMinConstraints = if (mask and 4 != 0) false else propagateMinConstraints,
            ) {
                body.invoke(this, currentComposer, 0)
            }
        }
    }
}
