package io.element.android.features.messages.impl.appearance

import io.element.android.libraries.preferences.api.store.RoomWallpaper

/**
 * Events of the room appearance screen, sent through RoomAppearanceState.eventSink.
 */
sealed interface RoomAppearanceEvents {
    /** A changed wallpaper, kept as the pending selection until applied. */
    data class UpdateWallpaper(val wallpaper: RoomWallpaper) : RoomAppearanceEvents
}
