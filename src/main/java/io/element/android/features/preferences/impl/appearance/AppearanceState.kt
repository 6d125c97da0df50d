package io.element.android.features.preferences.impl.appearance

import io.element.android.features.preferences.impl.appearance.AppearancePresenterKt.TUBODY_THEME_MODES
import io.element.android.libraries.designsystem.theme.TuBodyThemeMode
import io.element.android.libraries.preferences.api.store.AppearancePreferences
import kotlinx.collections.immutable.ImmutableList

/**
 * UI-facing state of the appearance screen.
 * - `themeMode` drives the Light/Dark/Auto radios.
 * - `appearance` is the stored preferences snapshot for everything else.
 */
data class AppearanceState(
    val themeMode: TuBodyThemeMode,
    /** Fixed, ordered theme-mode options. */
    val themeModes: ImmutableList<TuBodyThemeMode> = TUBODY_THEME_MODES,
    val appearance: AppearancePreferences,
    /** Picked wallpaper as a raw URI string, or null. */
    val wallpaper: String?,
    val textSize: Int,
    val eventSink: (AppearanceEvent) -> Unit,
)
