/*
 * Lets callers that hold a Composer and pass sizes as float dp, colours as packed longs and bit
 * flags for defaulted arguments reach the premium tubody pieces. The two composable entries run
 * their call inside composer.runComposable and turn each set flag or null back into a default
 * before calling TuBodyGlowPlusButton or TuBodyGlassIconTile. The glass-surface functions are
 * plain modifier calls; in the `$default` form, mask bits 3 to 6 restore a 1 dp outline, an
 * unspecified glow colour, a zero glow radius and zero intensity.
 */
package io.element.android.libraries.designsystem.components.tubody

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import io.element.android.compound.theme.ElementTheme
import io.element.android.libraries.designsystem.utils.runComposable

/**
 * The premium UI pieces of TuBodyPremiumMainUiKt.kt by their compiled names, for code that holds
 * the composer (sizes in dp as floats, colours as packed longs). A flag set in `default` leaves
 * that argument at its default.
 */
object TuBodyPremiumMainUiKt {
    /**
     * A null modifier becomes the empty Modifier, and size is always used as given because no flag
     * is checked for it.
     */
    @JvmStatic
    fun TuBodyGlowPlusButton_hGBTI10(
        contentDescription: String?,
        onClick: () -> Unit,
        modifier: Modifier?,
        size: Float,
        icon: ImageVector?,
        composer: Composer,
        changed: Int,
        default: Int,
    ) {
        composer.runComposable {
            // Bit 4 of default, or a null icon, picks the call without an icon, so
            // TuBodyGlowPlusButton falls back to its own default icon; for example, default =
            // 0b10000 drops even a non-null icon.
            if (icon == null || default and 0b10000 != 0) {
                TuBodyGlowPlusButton(contentDescription, onClick, modifier ?: Modifier, Dp(size))
            } else {
                TuBodyGlowPlusButton(contentDescription, onClick, modifier ?: Modifier, Dp(size), icon)
            }
        }
    }

    /**
     * Bit 2 of default restores the theme's iconPrimary tint and bit 3 restores the 44 dp size, so
     * with default = 0b1100 the passed tint and size are both ignored.
     */
    @JvmStatic
    fun TuBodyGlassIconTile_u4SGt0E(
        icon: ImageVector,
        modifier: Modifier?,
        tint: Color,
        size: Float,
        composer: Composer,
        changed: Int,
        default: Int,
    ) {
        composer.runComposable {
            TuBodyGlassIconTile(
                icon = icon,
                modifier = modifier ?: Modifier,
                tint = if (default and 0b100 != 0) ElementTheme.colors.iconPrimary else tint,
                size = if (default and 0b1000 != 0) 44.dp else Dp(size),
            )
        }
    }

    /**
     * No glow arguments are passed, so tubodyGlassSurface applies its own glow defaults.
     */
    @JvmStatic
    fun tubodyGlassSurface_eA8nQcg(
        modifier: Modifier,
        cornerRadius: Float,
        fill: Brush?,
        outline: Brush?,
        outlineWidth: Float,
    ): Modifier = modifier.tubodyGlassSurface(Dp(cornerRadius), fill, outline, Dp(outlineWidth))

    /** [tubodyGlassSurface] with [mask] flagging the arguments left at their default (bit 0 is the corner radius). */
    @JvmStatic
    fun `tubodyGlassSurface_eA8nQcg$default`(
        modifier: Modifier,
        cornerRadius: Float,
        fill: Brush?,
        outline: Brush?,
        outlineWidth: Float,
        glowColor: Long,
        glowRadius: Float,
        glowIntensity: Float,
        mask: Int,
    ): Modifier = modifier.tubodyGlassSurface(
        cornerRadius = Dp(cornerRadius),
        fill = fill,
        outline = outline,
        outlineWidth = if (mask and 0b1000 != 0) 1.dp else Dp(outlineWidth),
        glowColor = if (mask and 0b10000 != 0) Color.Unspecified else Color(glowColor.toULong()),
        glowRadius = if (mask and 0b100000 != 0) 0.dp else Dp(glowRadius),
        glowIntensity = if (mask and 0b1000000 != 0) 0f else glowIntensity,
    )
}
