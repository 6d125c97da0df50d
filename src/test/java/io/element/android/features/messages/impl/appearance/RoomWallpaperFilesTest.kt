/*
 * Checks RoomWallpaperFiles against a real preferences-backed DefaultRoomAppearanceStore under
 * Robolectric. Each test calls save and then reads back what the store and the file system hold. A
 * content URI is fed bytes through the shadowed content resolver, saved as a photo wallpaper, and
 * then cleared. A web URI is expected to be refused before anything is written.
 */
package io.element.android.features.messages.impl.appearance

import android.net.Uri
import io.element.android.libraries.core.coroutine.CoroutineDispatchers
import io.element.android.libraries.preferences.api.store.RoomAppearanceKey
import io.element.android.libraries.preferences.api.store.RoomWallpaper
import io.element.android.libraries.preferences.impl.store.DefaultPreferencesDataStoreFactory
import io.element.android.libraries.preferences.impl.store.DefaultRoomAppearanceStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.ByteArrayInputStream
import java.io.File
import java.io.IOException

@RunWith(RobolectricTestRunner::class)
class RoomWallpaperFilesTest {
    private val context = RuntimeEnvironment.getApplication()
    private val store = DefaultRoomAppearanceStore(DefaultPreferencesDataStoreFactory(context))
    private val files = RoomWallpaperFiles(context, store, CoroutineDispatchers(Dispatchers.IO, Dispatchers.Default))
    private val key = RoomAppearanceKey("@alice:chat.example", "!room:chat.example")

    @Test
    fun `a picked photo is copied into the app, stored, and removed again when the wallpaper is cleared`() = runBlocking {
        val source = Uri.parse("content://photos/42")
        val bytes = byteArrayOf(1, 2, 3, 4)
        // The shadow resolver hands out these four bytes for the URI, so the copy can be compared
        // byte for byte after save.
        shadowOf(context.contentResolver).registerInputStream(source, ByteArrayInputStream(bytes))

        files.save(key, RoomWallpaper(type = RoomWallpaper.Type.Photo, darkness = 0.3f, photoUri = source.toString()))

        // The double bang fails the test at once if save stored no wallpaper for the key.
        val stored = store.wallpaperFlow(key).first()!!
        // The stored photoUri is expected to point at a local file rather than at the picked
        // content URI, so its path is opened directly.
        val copy = File(Uri.parse(stored.photoUri).path!!)
        assertTrue(files.ownedFile(Uri.parse(stored.photoUri)) != null)
        assertArrayEquals(bytes, copy.readBytes())

        // Saving null for the key must both drop the stored entry and delete the copied file; both
        // are checked below.
        files.save(key, null)
        assertNull(store.wallpaperFlow(key).first())
        assertFalse(copy.exists())
    }

    @Test
    fun `a photo from a web address is refused and nothing is stored`() = runBlocking {
        // runCatching keeps the expected failure from ending the test, so the store and the folder
        // can still be inspected.
        val result = runCatching {
            files.save(key, RoomWallpaper(type = RoomWallpaper.Type.Photo, darkness = 0f, photoUri = "https://photos.example/1.jpg"))
        }
        assertTrue(result.exceptionOrNull() is IOException)
        assertNull(store.wallpaperFlow(key).first())
        // listFiles gives null when the folder was never created, and orEmpty turns that into an
        // empty array, so both cases pass.
        assertTrue(File(context.filesDir, "chat_wallpapers").listFiles().orEmpty().isEmpty())
    }
}
