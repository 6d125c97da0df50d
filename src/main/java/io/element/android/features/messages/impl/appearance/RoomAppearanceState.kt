package io.element.android.features.messages.impl.appearance

import io.element.android.libraries.preferences.api.store.RoomWallpaper

/**
 * wallpaper holds the pending selection when one exists, otherwise the stored value.
 */
data class RoomAppearanceState(
    val wallpaper: RoomWallpaper?,
    val globalWallpaper: String?,
    val textSize: Int,
    // True while the per-room stored wallpaper is being loaded.
    val isLoading: Boolean,
    // True while the wallpaper is being saved.
    val isSaving: Boolean,
    // True when there is an unsaved choice that differs from what's saved.
    val canApply: Boolean,
    // True if the last save failed.
    val saveFailed: Boolean,
    val eventSink: (RoomAppearanceEvents) -> Unit,
)
