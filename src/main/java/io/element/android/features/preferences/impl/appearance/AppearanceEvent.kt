/*
 * Defines the events the appearance screen sends through AppearanceState.eventSink, each carrying
 * the single value that one user change sets.
 */
package io.element.android.features.preferences.impl.appearance

import io.element.android.libraries.designsystem.theme.TuBodyThemeMode
import io.element.android.libraries.preferences.api.store.AppearanceColor

sealed interface AppearanceEvent {
    data class SetThemeMode(
        val mode: TuBodyThemeMode,
    ) : AppearanceEvent

    /**
     * argb may be null for the chosen color target.
     */
    data class SetColor(
        val target: AppearanceColor,
        val argb: Int?,
    ) : AppearanceEvent

    /**
     * uri uses the same nullable raw string form as AppearanceState.wallpaper.
     */
    data class SetWallpaper(
        val uri: String?,
    ) : AppearanceEvent

    data class SetTextSize(
        val size: Int,
    ) : AppearanceEvent

    data class SetAnimations(
        val enabled: Boolean,
    ) : AppearanceEvent

    data object ResetColors : AppearanceEvent

    data object ResetAll : AppearanceEvent
}
