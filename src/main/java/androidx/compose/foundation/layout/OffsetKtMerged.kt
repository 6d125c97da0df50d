package androidx.compose.foundation.layout

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.ComposeUpdater
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp

/**
 * Layout calls that the minifier merged under `OffsetKt` (imported under that name; the layout
 * library's own class stays as it is): padding, insets, the spacer and the arrangements. A
 * `$default` form takes a mask whose bits mark the sizes left at their default, 0 dp.
 */
object OffsetKtMerged {
    @JvmField val Top: Arrangement.Vertical = Arrangement.Top
    @JvmField val Center: Arrangement.HorizontalOrVertical = Arrangement.Center
    @JvmField val Start_2: Arrangement.Horizontal = Arrangement.Start
    @JvmField val Left_2: Arrangement.Horizontal = Arrangement.Absolute.Left
    @JvmField val Right_2: Arrangement.Horizontal = Arrangement.Absolute.Right

    @JvmStatic
    fun padding(modifier: Modifier, values: PaddingValues): Modifier = modifier.padding(values)

    @JvmStatic
    fun padding_3ABfNKs(modifier: Modifier, all: Float): Modifier = modifier.padding(Dp(all))

    @JvmStatic
    fun padding_VpY3zN4(modifier: Modifier, horizontal: Float, vertical: Float): Modifier =
        modifier.padding(horizontal = Dp(horizontal), vertical = Dp(vertical))

    @JvmStatic
    fun `padding_VpY3zN4$default`(modifier: Modifier, horizontal: Float, vertical: Float, mask: Int): Modifier =
        padding_VpY3zN4(modifier, if (mask and 1 != 0) 0f else horizontal, if (mask and 2 != 0) 0f else vertical)

    @JvmStatic
    fun `padding_qDBjuR0$default`(modifier: Modifier, start: Float, top: Float, end: Float, bottom: Float, mask: Int): Modifier =
        modifier.padding(
            start = Dp(if (mask and 1 != 0) 0f else start),
            top = Dp(if (mask and 2 != 0) 0f else top),
            end = Dp(if (mask and 4 != 0) 0f else end),
            bottom = Dp(if (mask and 8 != 0) 0f else bottom),
        )

    @JvmStatic
    fun navigationBarsPadding(modifier: Modifier): Modifier = modifier.navigationBarsPadding()

    @JvmStatic
    fun imePadding(modifier: Modifier): Modifier = modifier.imePadding()

    @JvmStatic
    fun consumeWindowInsets(modifier: Modifier, paddingValues: PaddingValues): Modifier = modifier.consumeWindowInsets(paddingValues)

    /** Emits a spacer with [modifier] in the composition that [composer] builds. */
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun Spacer(composer: Composer, modifier: Modifier) {
        ComposeUpdater.call(composer) { androidx.compose.foundation.layout.Spacer(modifier) }
    }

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
        // Compose's composable lambdas are no Function3 to a checked cast: they are called as such.
        val body: (BoxWithConstraintsScope, Composer, Int) -> Any? =
            (content as? androidx.compose.runtime.internal.ComposableLambda)?.let { lambda -> { scope, c, changed -> lambda.invoke(scope, c, changed) } }
                ?: (content as Function3<BoxWithConstraintsScope, Composer, Int, Unit>)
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

    /** The insets of the areas where content can be drawn safely, in the composition that [composer] builds. */
    @JvmStatic
    fun safeDrawing(composer: Composer): WindowInsets = ComposeUpdater.call(composer) { WindowInsets.safeDrawing }

    /** `insets.only(sides)`, [sides] as the packed flags of [WindowInsetsSides] (Start 9, End 6, Left 10, Right 5, Top 16, Bottom 32). */
    @JvmStatic
    fun only(insets: WindowInsets, sides: Int): WindowInsets {
        val named = listOf(
            9 to WindowInsetsSides.Start, 6 to WindowInsetsSides.End, 10 to WindowInsetsSides.Left,
            5 to WindowInsetsSides.Right, 16 to WindowInsetsSides.Top, 32 to WindowInsetsSides.Bottom,
        )
        val chosen = named.filter { (bits, _) -> sides and bits == bits }.map { it.second }
        return insets.only(chosen.reduce { acc, side -> acc + side })
    }
}
