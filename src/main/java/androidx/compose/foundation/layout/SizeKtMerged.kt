package androidx.compose.foundation.layout

import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp

/**
 * The size modifiers by the names the decompiled callers use (imported under the name `SizeKt`,
 * the layout library's own class, which stays as it is); sizes are in dp.
 */
object SizeKtMerged {
    @JvmStatic
    fun fillMaxWidth(modifier: Modifier, fraction: Float): Modifier = modifier.fillMaxWidth(fraction)

    @JvmStatic
    fun fillMaxSize(modifier: Modifier, fraction: Float): Modifier = modifier.fillMaxSize(fraction)

    @JvmStatic
    fun size_3ABfNKs(modifier: Modifier, size: Float): Modifier = modifier.size(Dp(size))

    @JvmStatic
    fun height_3ABfNKs(modifier: Modifier, height: Float): Modifier = modifier.height(Dp(height))

    @JvmStatic
    fun width_3ABfNKs(modifier: Modifier, width: Float): Modifier = modifier.width(Dp(width))

    @JvmStatic
    fun heightIn_VpY3zN4(modifier: Modifier, min: Float, max: Float): Modifier = modifier.heightIn(Dp(min), Dp(max))

    @JvmStatic
    fun `requiredSizeIn_qDBjuR0$default`(modifier: Modifier, minWidth: Float, minHeight: Float, maxWidth: Float, maxHeight: Float, mask: Int): Modifier =
        modifier.requiredSizeIn(
            if (mask and 1 != 0) Dp.Unspecified else Dp(minWidth),
            if (mask and 2 != 0) Dp.Unspecified else Dp(minHeight),
            if (mask and 4 != 0) Dp.Unspecified else Dp(maxWidth),
            if (mask and 8 != 0) Dp.Unspecified else Dp(maxHeight),
        )
}
