package io.element.android.libraries.designsystem.theme

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.tween
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Box
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import io.element.android.compound.theme.ProvideCompoundColors
import io.element.android.compound.theme.Theme
import io.element.android.compound.theme.toMaterialColorScheme
import io.element.android.compound.tokens.generated.SemanticColors
import io.element.android.compound.tokens.generated.compoundColorsDark
import io.element.android.compound.tokens.generated.compoundColorsLight

/**
 * Applies [theme] with the app's palettes: [materialColors] feed the material colour scheme and
 * [compoundColors] the compound tokens. A palette whose lightness does not match the theme is
 * replaced by the built-in palette of the right lightness, with the current accent and theme spec
 * applied again. With [applyThemeFade] the content fades in each time the theme turns dark or light.
 */
@Composable
fun ElementThemeInternal(
    theme: Theme,
    materialColors: SemanticColors,
    compoundColors: SemanticColors,
    content: @Composable () -> Unit,
    applyThemeFade: Boolean,
) {
    val dark = when (theme) {
        Theme.System -> isSystemInDarkTheme()
        Theme.Dark -> true
        Theme.Light -> false
    }
    val spec = LocalTuBodyThemeSpec.current
    val accent = LocalAppearancePreferences.current.accentColor
    val material = remember(materialColors, dark, spec, accent) { materialColors.matching(dark, spec, accent, true) }
    val compound = remember(compoundColors, dark, spec, accent) { compoundColors.matching(dark, spec, accent, false) }
    MaterialTheme(colorScheme = material.toMaterialColorScheme()) {
        // Text drawn on the canvas outside a design-system Scaffold or Surface takes the palette's
        // primary text colour, as the design system's own texts do.
        CompositionLocalProvider(LocalContentColor provides compound.textPrimary) {
            ProvideCompoundColors(compound) {
                if (applyThemeFade) {
                    val alpha = remember { Animatable(1f) }
                    LaunchedEffect(dark) {
                        alpha.snapTo(0f)
                        alpha.animateTo(1f, tween(durationMillis = 250))
                    }
                    Box(Modifier.graphicsLayer { this.alpha = alpha.value }) { content() }
                } else {
                    content()
                }
            }
        }
    }
}

private fun SemanticColors.matching(dark: Boolean, spec: TuBodyThemeSpec, accent: Int?, isLight: Boolean): SemanticColors =
    if (this.isLight != dark) {
        this
    } else {
        (if (dark) compoundColorsDark else compoundColorsLight).withTuBodyExperienceTheme(spec, accent, isLight)
    }
