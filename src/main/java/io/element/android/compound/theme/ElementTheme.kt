@file:JvmName("ElementThemeComposables")

package io.element.android.compound.theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.InternalComposeApi
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.runtime.staticCompositionLocalOf
import io.element.android.compound.tokens.generated.SemanticColors
import io.element.android.compound.tokens.generated.TypographyTokens
import io.element.android.compound.tokens.generated.compoundColorsDark
import io.element.android.compound.tokens.generated.compoundColorsLight

/** The palette in use; the light palette when no theme is provided above. */
val LocalCompoundColors = staticCompositionLocalOf { compoundColorsLight }

/** Access to the current theme's colours and text styles. */
object ElementTheme {
    /** The semantic colours of the current theme. */
    val colors: SemanticColors
        @Composable
        @ReadOnlyComposable
        get() = LocalCompoundColors.current

    /** The same colours, for code that holds the composer itself. */
    @OptIn(InternalComposeApi::class)
    @JvmStatic
    fun getColors(composer: Composer): SemanticColors = composer.consume(LocalCompoundColors)

    /** The text styles; they do not change with the theme. */
    @JvmField
    val typography: TypographyTokens = TypographyTokens

    /** True when the current palette is a light one. */
    val isLightTheme: Boolean
        @Composable
        @ReadOnlyComposable
        get() = LocalCompoundColors.current.isLight
}

/** Provides [colors] to [content] without changing anything else. */
@Composable
fun ProvideCompoundColors(colors: SemanticColors, content: @Composable () -> Unit) {
    CompositionLocalProvider(LocalCompoundColors provides colors, content = content)
}

/**
 * Applies [theme] to [content]: [Theme.System] follows the system's dark mode. The material
 * colour scheme follows the compound palette so material components match.
 */
@Composable
fun ElementTheme(
    theme: Theme = Theme.System,
    lightColors: SemanticColors = compoundColorsLight,
    darkColors: SemanticColors = compoundColorsDark,
    content: @Composable () -> Unit,
) {
    val dark = when (theme) {
        Theme.System -> isSystemInDarkTheme()
        Theme.Dark -> true
        Theme.Light -> false
    }
    val colors = if (dark) darkColors else lightColors
    MaterialTheme(colorScheme = colors.toMaterialColorScheme()) {
        ProvideCompoundColors(colors, content)
    }
}

/** A material colour scheme built from the compound tokens. */
fun SemanticColors.toMaterialColorScheme() = if (isLight) {
    lightColorScheme(
        primary = bgActionPrimaryRest,
        onPrimary = textOnSolidPrimary,
        secondary = bgAccentRest,
        onSecondary = textOnSolidPrimary,
        background = bgCanvasDefault,
        onBackground = textPrimary,
        surface = bgCanvasDefault,
        onSurface = textPrimary,
        surfaceVariant = bgSubtleSecondary,
        onSurfaceVariant = textSecondary,
        error = textCriticalPrimary,
        outline = borderInteractivePrimary,
    )
} else {
    darkColorScheme(
        primary = bgActionPrimaryRest,
        onPrimary = textOnSolidPrimary,
        secondary = bgAccentRest,
        onSecondary = textOnSolidPrimary,
        background = bgCanvasDefault,
        onBackground = textPrimary,
        surface = bgCanvasDefault,
        onSurface = textPrimary,
        surfaceVariant = bgSubtleSecondary,
        onSurfaceVariant = textSecondary,
        error = textCriticalPrimary,
        outline = borderInteractivePrimary,
    )
}
