/*
 * Composes the app's theme from stored preferences and provides theme-related composition locals
 * before handing content to ElementThemeInternal. The stored theme option resolves to light, dark,
 * or an automatic mode driven by a night flag. That flag starts from the clock and, in auto mode
 * only, is updated by observeOwnerNight. Appearance, liquid-mode and lite-mode preferences are
 * collected as state, and lite mode overrides both animations and liquid mode. Side effects set up
 * the app language and save the resolved theme whenever it changes.
 */
package io.element.android.libraries.designsystem.theme

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.compose.LocalLifecycleOwner
import io.element.android.compound.theme.Theme
import io.element.android.compound.tokens.generated.SemanticColors
import io.element.android.libraries.architecture.animation.LocalAdditionalAnimationsEnabled
import io.element.android.libraries.core.meta.BuildMeta
import io.element.android.libraries.featureflag.impl.DefaultFeatureFlagService
import io.element.android.libraries.preferences.api.store.AppearancePreferences
import io.element.android.libraries.preferences.api.store.TuBodyLiquidMode
import io.element.android.libraries.preferences.impl.store.DefaultAppPreferencesStore
import java.time.LocalTime

/** Indica si el fundido de tema ya se aplicó. */
val LocalThemeFadeApplied = staticCompositionLocalOf {
    // The default applies only outside a provider; ElementThemeApp provides true to everything it
    // wraps.
    TuBodyLiquidLambda(2)() as Boolean
}

/** Metadatos del build. */
val LocalBuildMeta = staticCompositionLocalOf {
    // Reading this without a provider casts the default and throws if it is not BuildMeta.
    TuBodyLiquidLambda(3)() as BuildMeta
}

/**
 * Aplica el tema de la app.
 * Lee las preferencias de [DefaultAppPreferencesStore] para resolver el tema, los colores y los valores de apariencia.
 */
@Composable
fun ElementThemeApp(
    appPreferencesStore: DefaultAppPreferencesStore,
    featureFlagService: DefaultFeatureFlagService,
    dynamicColors: SemanticColors,
    elementColors: SemanticColors,
    buildMeta: BuildMeta,
    content: @Composable () -> Unit,
) {
    // The sentinel string stands for the value before the flow emits, and remember keeps one flow
    // per store.
    val themeOption by remember(appPreferencesStore) { appPreferencesStore.getTuBodyThemeFlow() }
        .collectAsState(initial = "tubody:not-loaded")
    val themeMode = TuBodyThemeMode.fromStored(themeOption)
    val autoTheme = themeMode == TuBodyThemeMode.Auto
    // Valor inicial: noche entre las 19:00 y las 7:00
    val systemIsDark = remember {
        val now = LocalTime.now()
        // Times from 19:00 through 06:59 count as night, so 18:59 is day and 19:00 is night.
        mutableStateOf(now.hour >= 19 || now.hour < 7)
    }
    // Solo en modo automático se sigue el ciclo de vida
    if (autoTheme) {
        val owner = LocalLifecycleOwner.current
        // The effect restarts if the lifecycle owner changes and is cancelled when auto mode ends,
        // because it leaves composition.
        LaunchedEffect(owner) {
            observeOwnerNight(owner, systemIsDark)
        }
    }
    val isDark = systemIsDark.value
    // Until preferences load, the theme follows the system instead of guessing a stored mode.
    val theme = if (themeOption == "tubody:not-loaded") {
        Theme.System
    } else {
        when (themeMode) {
            TuBodyThemeMode.Light -> Theme.Light
            TuBodyThemeMode.Dark -> Theme.Dark
            TuBodyThemeMode.Auto -> if (isDark) Theme.Dark else Theme.Light
        }
    }

    val appearance by remember(appPreferencesStore) { appPreferencesStore.getAppearancePreferencesFlow() }
        .collectAsState(AppearancePreferences())
    val tuBodyLiquidMode by remember(appPreferencesStore) { appPreferencesStore.getTuBodyLiquidModeFlow() }
        .collectAsState(TuBodyLiquidMode.DEFAULT)
    val tuBodyLiteEnabled by remember(appPreferencesStore) { appPreferencesStore.getTuBodyLiteEnabledFlow() }
        .collectAsState(false)
    // The spec is fixed to the original theme, so both palettes below receive only the accent
    // change.
    val themeSpec = TuBodyBuiltInThemes.TuBodyOriginal
    val materialColors = remember(dynamicColors, themeSpec, appearance.accentColor) { dynamicColors.withTuBodyExperienceTheme(themeSpec, appearance.accentColor, true) }
    val compoundColors = remember(elementColors, themeSpec, appearance.accentColor) { elementColors.withTuBodyExperienceTheme(themeSpec, appearance.accentColor, false) }
    LaunchedEffect(appPreferencesStore) { appPreferencesStore.setupAppLanguage() }
    val context = LocalContext.current
    // Keyed on theme, so the theme is saved again after each change.
    LaunchedEffect(theme) { saveThemeFile(context, theme) }
    // The fade applies only when no enclosing ElementThemeApp has already provided true.
    val applyThemeFade = !LocalThemeFadeApplied.current

    CompositionLocalProvider(
        LocalBuildMeta provides buildMeta,
        LocalAppearancePreferences provides appearance,
        LocalAdditionalAnimationsEnabled provides (appearance.animationsEnabled && !tuBodyLiteEnabled),
        LocalTuBodyLiquidMode provides if (tuBodyLiteEnabled) TuBodyLiquidMode.Off else tuBodyLiquidMode,
        LocalTuBodyLiteEnabled provides tuBodyLiteEnabled,
        LocalTuBodyThemeSpec provides themeSpec,
        LocalThemeFadeApplied provides true,
    ) {
        ElementThemeInternal(theme, materialColors, compoundColors, content, applyThemeFade)
    }
}
