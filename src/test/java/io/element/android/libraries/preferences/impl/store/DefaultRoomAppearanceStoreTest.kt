/*
 * Tests the per-room appearance store, whose wallpaper and sound settings are keyed by both user
 * and room, so one user's choice never shows for another. Reads normalise what was written.
 * Wallpaper numbers are clamped into range, a photo wallpaper without a photo reads as no
 * wallpaper, and replacing a custom sound with a built-in one clears the custom title.
 */
package io.element.android.libraries.preferences.impl.store

import io.element.android.libraries.preferences.api.store.NotificationSound
import io.element.android.libraries.preferences.api.store.RoomAppearanceKey
import io.element.android.libraries.preferences.api.store.RoomWallpaper
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class DefaultRoomAppearanceStoreTest {
    private val store = DefaultRoomAppearanceStore(DefaultPreferencesDataStoreFactory(RuntimeEnvironment.getApplication()))

    @Test
    fun `a photo wallpaper reads back for its room only, with numbers brought into range`() = runBlocking {
        val key = RoomAppearanceKey("@alice:chat.example", "!room:chat.example")
        store.setWallpaper(
            key,
            RoomWallpaper(type = RoomWallpaper.Type.Photo, darkness = 0.95f, scale = 2f, offsetX = -3f, offsetY = 0.5f, photoUri = "content://photo/1"),
        )
        val read = store.wallpaperFlow(key).first()!!
        assertEquals(RoomWallpaper.Type.Photo, read.type)
        // Darkness 0.95 is capped at 0.80 and offsetX -3 is raised to -1. Scale 2 and offsetY 0.5
        // already lie in range and pass through unchanged.
        assertEquals(0.80f, read.darkness)
        assertEquals(2f, read.scale)
        assertEquals(-1f, read.offsetX)
        assertEquals(0.5f, read.offsetY)
        assertEquals("content://photo/1", read.photoUri)
        // Same room but a different user: the key includes the user, so nothing is found.
        assertNull(store.wallpaperFlow(RoomAppearanceKey("@bob:chat.example", "!room:chat.example")).first())
    }

    @Test
    fun `a photo wallpaper without a photo reads as no wallpaper`() = runBlocking {
        val key = RoomAppearanceKey("@alice:chat.example", "!other:chat.example")
        store.setWallpaper(key, RoomWallpaper(type = RoomWallpaper.Type.Photo, darkness = 0.2f))
        assertNull(store.wallpaperFlow(key).first())
        // The same key then holds a radial wallpaper, which needs no photo and so reads back.
        store.setWallpaper(key, RoomWallpaper(type = RoomWallpaper.Type.CustomRadial, darkness = 0.2f))
        assertEquals(RoomWallpaper.Type.CustomRadial, store.wallpaperFlow(key).first()?.type)
    }

    @Test
    fun `a built-in sound replacing a custom one drops the custom title`() = runBlocking {
        val key = RoomAppearanceKey("@alice:chat.example", "!sound:chat.example")
        store.setSound(key, NotificationSound.Custom("content://sounds/1"), "Chime")
        store.setSound(key, NotificationSound.ElementDefault)
        // The second setSound passes no title, and the earlier "Chime" must not survive on the
        // built-in sound.
        assertNull(store.alertsFlow(key).first().soundTitle)
    }
}
