/*
 * Stores a room's photo wallpaper as a private copy inside the app's "chat_wallpapers" directory
 * and records it in the appearance store. save reads the current stored wallpaper, copies any
 * content-scheme photo into a new temp file there, writes the updated wallpaper, then deletes the
 * old copy if it is no longer referenced. ownedFile decides which files count as copies in that
 * directory. The mutex serializes saves so these read, write and delete steps never interleave.
 */
package io.element.android.features.messages.impl.appearance

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import androidx.core.net.toUri
import io.element.android.libraries.core.coroutine.CoroutineDispatchers
import io.element.android.libraries.preferences.api.store.RoomAppearanceKey
import io.element.android.libraries.preferences.api.store.RoomWallpaper
import io.element.android.libraries.preferences.impl.store.DefaultRoomAppearanceStore
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import java.io.File
import java.io.IOException

class RoomWallpaperFiles(
    private val context: Context,
    private val store: DefaultRoomAppearanceStore,
    private val dispatchers: CoroutineDispatchers,
) {
    private val directory = File(context.filesDir, "chat_wallpapers")
    private val mutex = Mutex()

    /**
     * Only file-scheme URIs whose canonical parent is the wallpaper directory count, so a path
     * like chat_wallpapers/../x resolves outside and gives null.
     */
    fun ownedFile(uri: Uri): File? {
        val path = uri.path ?: return null
        return (path.takeIf { uri.scheme == ContentResolver.SCHEME_FILE })
            ?.let(::File)
            ?.takeIf { it.canonicalFile.parentFile == directory.canonicalFile }
    }

    suspend fun save(key: RoomAppearanceKey, wallpaper: RoomWallpaper?) {
        withContext(dispatchers.io) {
            mutex.withLock {
                // Read before writing so the previous copy can be deleted afterwards.
                val stored = store.wallpaperFlow(key).first()
                // Non-photo wallpapers, or a null wallpaper, give a null URI, so nothing is
                // copied.
                val uri = wallpaper
                    ?.photoUri
                    ?.takeIf { wallpaper.type == RoomWallpaper.Type.Photo }
                    ?.toUri()
                var succeeded = false
                var newFile: File? = null
                try {
                    // Content sources are copied into the app's own wallpaper directory.
                    if (uri != null && ownedFile(uri) == null) {
                        // The exception leaves newFile null, so the finally block has nothing to
                        // delete.
                        if (uri.scheme != ContentResolver.SCHEME_CONTENT) {
                            throw IOException("Unsupported wallpaper source")
                        }
                        directory.mkdirs()
                        val file = File.createTempFile("wallpaper-", ".image", directory)
                        newFile = file
                        withContext(dispatchers.io) {
                            context.contentResolver.openInputStream(uri)?.use { input ->
                                file.outputStream().use { output -> input.copyTo(output) }
                            }
                        }
                    }
                    val target = newFile?.let { file -> wallpaper?.copy(photoUri = file.toUri().toString()) } ?: wallpaper
                    // Once the store write begins, cancellation cannot skip marking success or
                    // removing the old copy.
                    withContext(NonCancellable) {
                        store.setWallpaper(key, target)
                        succeeded = true
                        // Drop the previously stored copy once it is no longer referenced.
                        stored?.photoUri
                            ?.let { ownedFile(it.toUri()) }
                            ?.takeIf { it.toUri().toString() != target?.photoUri }
                            ?.delete()
                    }
                } finally {
                    // A failed copy or store write removes the new temp file instead of leaving it
                    // behind.
                    if (!succeeded) newFile?.delete()
                }
            }
        }
    }
}
