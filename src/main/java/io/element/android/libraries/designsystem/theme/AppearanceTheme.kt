/*
 * Resolves the colors of message bubbles and the semantic color palette from the user's appearance
 * preferences and the active theme spec. A bubble color that the user sets wins, then the theme
 * spec's bubble color, and messageBubbleColor falls back to fixed gray tokens.
 * withTuBodyExperienceTheme first swaps surface colors from the spec's palette and then calls
 * withAppearanceAccent. That order matters because withAppearanceAccent measures contrast against
 * bgCanvasDefault, so the accent is adjusted against the new canvas.
 */
package io.element.android.libraries.designsystem.theme

import androidx.compose.runtime.Composable
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.lerp
import androidx.room.util.readableForeground
import androidx.room.util.withContrastAgainst
import io.element.android.compound.theme.ElementTheme
import io.element.android.compound.tokens.generated.SemanticColors
import io.element.android.compound.tokens.generated.internal.DarkColorTokens
import io.element.android.compound.tokens.generated.internal.LightColorTokens
import io.element.android.libraries.preferences.api.store.AppearancePreferences

/** Preferencias de apariencia actuales. */
val LocalAppearancePreferences = staticCompositionLocalOf {
    // The default is used only when no provider is present; the cast throws if the value is not
    // AppearancePreferences.
    TuBodyLiquidLambda(1)() as AppearancePreferences
}

/**
 * Color de una burbuja personalizada (saliente o entrante), o null si no hay color propio
 * y el tema es el original.
 */
@Composable
fun customMessageBubbleColor(isOutgoing: Boolean): Color? {
    val appearance = LocalAppearancePreferences.current
    // The stored ARGB ints are nullable, and null means the user set no color for that side.
    val argb = if (isOutgoing) appearance.outgoingColor else appearance.incomingColor
    val customColor = argb?.let { Color(it) }
    if (customColor != null) return customColor
    val themeSpec = LocalTuBodyThemeSpec.current
    // The original theme returns null here, so callers keep their own palette instead of the
    // spec's bubble colors.
    if (themeSpec.id == TuBodyBuiltInThemes.TuBodyOriginal.id) return null
    var bubbleColor = if (isOutgoing) Color(themeSpec.outgoingBubbleColorInt) else Color(themeSpec.incomingBubbleColorInt)
    val typography = ElementTheme.typography
    val isLight = ElementTheme.isLightTheme
    if (!isOutgoing) {
        // Aclara u oscurece las burbujas entrantes según su luminancia y el modo del tema
        val luminance = 0.2126f * bubbleColor.red + 0.7152f * bubbleColor.green + 0.0722f * bubbleColor.blue
        bubbleColor = when {
            // In light mode a dark incoming bubble is mostly replaced by white; black, for
            // example, becomes 86% white, a light gray of about 0.86.
            isLight && luminance < 0.35f -> lerp(Color.White, bubbleColor, 0.14f)
            // In dark mode a bright incoming bubble keeps only 22% of its color, blended onto the
            // dark palette's level 1 canvas.
            !isLight && luminance > 0.55f -> lerp(Color(themeSpec.surfacePalette(false).canvasLevel1.toULong()), bubbleColor, 0.22f)
            else -> bubbleColor
        }
    }
    return bubbleColor
}

/** Color de las burbujas de mensaje. Sin colores personalizados conserva la paleta Element. */
@Composable
fun messageBubbleColor(isOutgoing: Boolean): Color {
    // A custom or themed color takes precedence; the gray tokens below apply only when none
    // exists.
    val customColor = customMessageBubbleColor(isOutgoing)
    if (customColor != null) return customColor
    val typography = ElementTheme.typography
    val colors = ElementTheme.colors
    return if (isOutgoing) {
        // Outgoing bubbles use a gray one step apart from incoming ones: 400 against 300 in light
        // mode, 500 against 400 in dark mode.
        if (colors.isLight) LightColorTokens.colorGray400 else DarkColorTokens.colorGray500
    } else {
        if (colors.isLight) LightColorTokens.colorGray300 else DarkColorTokens.colorGray400
    }
}

fun SemanticColors.withAppearanceAccent(accentColorInt: Int?): SemanticColors {
    val background = bgCanvasDefault
    // With no chosen accent, the palette's own bgAccentRest is the source color.
    val sourceAccent = accentColorInt?.let(::Color) ?: bgAccentRest
    val visibleAccent = sourceAccent.withContrastAgainst(background, 4.5f)
    // Without a custom accent, only these two tokens change, and every other token keeps the base
    // palette.
    if (accentColorInt == null) return copy(bgActionSecondaryRest = visibleAccent, textLinkExternal = visibleAccent)

    // The accent fill uses a lower contrast target of 3.0 than the text-like visibleAccent, which
    // uses 4.5.
    val accent = sourceAccent.withContrastAgainst(background, 3.0f)
    val accentForeground = sourceAccent.withContrastAgainst(Color.White, 4.5f)
    // Pressed states use the white-contrasting accent darkened 17% toward black.
    val accentPressed = lerp(accentForeground, Color.Black, 0.17f)
    // Hover and press move the accent 8% and 16% toward its readable foreground; primary action
    // fills tint the canvas with 10 to 20% of the raw accent; subtle states use the accent at low
    // alpha.
    return copy(
        bgAccentHovered = lerp(accent, accent.readableForeground(), 0.08f),
        bgAccentPressed = lerp(accent, accent.readableForeground(), 0.16f),
        bgAccentRest = accent,
        bgActionPrimaryHovered = lerp(background, sourceAccent, 0.20f),
        bgActionPrimaryPressed = lerp(background, sourceAccent, 0.10f),
        bgActionPrimaryRest = lerp(background, sourceAccent, 0.20f),
        bgActionPrimarySelected = lerp(background, sourceAccent, 0.15f),
        bgActionPrimaryTabSelected = visibleAccent,
        bgActionSecondaryHovered = lerp(background, visibleAccent, 0.50f),
        bgActionSecondaryRest = visibleAccent,
        borderActionSecondary = accentPressed,
        borderFocused = accentForeground,
        iconAccentPrimary = accentForeground,
        textActionAccent = accentPressed,
        textLinkExternal = visibleAccent,
        bgActionPrimaryDisabled = sourceAccent.copy(alpha = 0.22f),
        bgSubtleHovered = sourceAccent.copy(alpha = 0.16f),
        bgSubtlePressed = sourceAccent.copy(alpha = 0.11f),
        bgSubtleSelected = sourceAccent.copy(alpha = 0.06f),
        bgSuccessSecondary = sourceAccent.copy(alpha = 0.02f),
        borderDisabled = visibleAccent,
        borderSuccessSubtle = visibleAccent,
        decorativeGreen2 = visibleAccent,
        graphicsActionAccent = visibleAccent,
    )
}

fun SemanticColors.withTuBodyExperienceTheme(
    spec: TuBodyThemeSpec,
    globalAccentColorInt: Int?,
    isLight: Boolean,
): SemanticColors {
    // The user's global accent wins; otherwise a non-original spec supplies its own accent, and
    // the original spec yields null.
    val appAccent = globalAccentColorInt ?: spec.takeUnless { it.id == TuBodyBuiltInThemes.TuBodyOriginal.id }?.accentColorInt
    if (spec.id == TuBodyBuiltInThemes.TuBodyOriginal.id) return withAppearanceAccent(appAccent)

    // isLight picks the palette; it has no effect for the original spec, which returns above.
    val palette = spec.surfacePalette(isLight)
    return copy(
        bgBadgeDefault = Color(palette.canvasLevel1.toULong()),
        bgCanvasDisabled = Color(palette.subtleSecondary.toULong()),
        bgCanvasDefault = Color(palette.canvasDefault.toULong()),
        bgCanvasLevel1 = Color(palette.canvasLevel1.toULong()),
        bgSubtlePrimary = Color(palette.subtlePrimary.toULong()),
        bgSubtleSecondary = Color(palette.subtleSecondary.toULong()),
        bgSubtleSecondaryLevel0 = Color(palette.canvasDefault.toULong()),
        bgInfoSubtle = Color(palette.canvasLevel1.toULong()),
    ).withAppearanceAccent(appAccent)
}
