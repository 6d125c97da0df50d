package io.element.android.features.cachecleaner.impl

import io.element.android.libraries.core.coroutine.CoroutineDispatchers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import timber.log.Timber
import java.io.File

/**
 * Deletes, in the background, the one-use files that an earlier run left in the app's cache
 * directory: copies made ready for an upload and photos taken for sending. The sessions' caches,
 * which live in folders of the same directory, are kept.
 */
class DefaultCacheCleaner(
    private val scope: CoroutineScope,
    private val dispatchers: CoroutineDispatchers,
    private val cacheDir: File,
) {
    fun clearCache() {
        scope.launch(dispatchers.io) {
            cacheDir.listFiles()
                ?.filter { file -> file.isFile && TEMP_FILE_PREFIXES.any { file.name.startsWith(it) } }
                ?.forEach { file ->
                    if (!file.delete()) Timber.w("Unable to delete the cached file ${file.name}")
                }
        }
    }

    companion object {
        /** The prefixes of the temporary files the media upload and the camera picker write. */
        val TEMP_FILE_PREFIXES = listOf("upload_", "camera_")
    }
}
