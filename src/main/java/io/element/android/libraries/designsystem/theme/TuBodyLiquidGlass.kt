package io.element.android.libraries.designsystem.theme

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import io.element.android.compound.theme.ElementTheme
import io.element.android.libraries.preferences.api.store.TuBodyLiquidMode

/**
 * The liquid-glass surface of a [role]: a translucent fill tinted by the theme's glass colour and a
 * light rim, in a rounded shape of [cornerRadius]. [interactive] surfaces (buttons, pills) take a
 * stronger fill. With the glass turned off the surface is the plain level-1 canvas.
 */
fun Modifier.tubodyLiquidGlass(
    cornerRadius: Dp,
    role: TuBodyLiquidRole,
    interactive: Boolean = false,
): Modifier = composed {
    val shape = RoundedCornerShape(cornerRadius)
    val isLight = ElementTheme.isLightTheme
    if (effectiveTuBodyLiquidMode() == TuBodyLiquidMode.Off) {
        return@composed clip(shape).background(ElementTheme.colors.bgCanvasDefaultLevel1, shape)
    }
    val palette = LocalTuBodyThemeSpec.current.surfacePalette(isLight)
    val tint = Color(if (role == TuBodyLiquidRole.ActivePill) palette.activePillTint else palette.glassBaseTint)
    val alpha = when (role) {
        TuBodyLiquidRole.Dialog, TuBodyLiquidRole.Composer -> 0.92f
        TuBodyLiquidRole.NavigationBar, TuBodyLiquidRole.TopBar -> 0.78f
        else -> 0.7f
    } + if (interactive) 0.08f else 0f
    val rim = Brush.verticalGradient(listOf(Color(palette.rimLight), Color(palette.rimAccent).copy(alpha = 0.4f)))
    clip(shape)
        .background(tint.copy(alpha = alpha.coerceAtMost(1f)), shape)
        .border(Dp.Hairline, rim, shape)
}

/** A card on a liquid-glass surface, its [content] inset by [padding]. */
@Composable
fun TuBodyLiquidCard(
    modifier: Modifier = Modifier,
    cornerRadius: Dp,
    padding: Dp,
    content: @Composable () -> Unit,
) {
    Box(modifier.tubodyLiquidGlass(cornerRadius = cornerRadius, role = TuBodyLiquidRole.Card).padding(padding)) {
        content()
    }
}
