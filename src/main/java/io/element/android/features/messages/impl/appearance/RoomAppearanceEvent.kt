/*
 * Room-appearance events: `EditWallpaper` carries the chosen wallpaper or null, and `Apply`
 * carries no data.
 */
package io.element.android.features.messages.impl.appearance

import io.element.android.libraries.preferences.api.store.RoomWallpaper

sealed interface RoomAppearanceEvent {
    data class EditWallpaper(val wallpaper: RoomWallpaper?) : RoomAppearanceEvent

    data object Apply : RoomAppearanceEvent
}
