/*
 * Bundles what the room appearance screen uses: the app preferences store, the per-room appearance
 * store, wallpaper files and a key derived from the room's session and room ids.
 */
package io.element.android.features.messages.impl.appearance

import io.element.android.libraries.matrix.impl.room.JoinedRustRoom
import io.element.android.libraries.preferences.api.store.RoomAppearanceKey
import io.element.android.libraries.preferences.api.store.RoomWallpaper
import io.element.android.libraries.preferences.impl.store.DefaultAppPreferencesStore
import io.element.android.libraries.preferences.impl.store.DefaultRoomAppearanceStore

/**
 * The room is a plain constructor parameter, used only to build key and not kept.
 */
class RoomAppearancePresenter(
    room: JoinedRustRoom,
    val appPreferences: DefaultAppPreferencesStore,
    val store: DefaultRoomAppearanceStore,
    val wallpaperFiles: RoomWallpaperFiles,
) {
    /**
     * Computed once at construction; the node passes it to wallpaperFlow to read this room's
     * stored wallpaper.
     */
    val key = RoomAppearanceKey(
        room.baseRoom.sessionId.value,
        room.baseRoom.roomId.value,
    )

    // Wraps the stored value so that a loaded `null` differs from "not loaded yet".
    data class StoredWallpaper(val value: RoomWallpaper?)
}
