package io.element.android.libraries.androidutils.file

import android.content.Context
import android.net.Uri
import java.io.File

/**
 * Deletes the temporary files the app writes for a picked or captured media (a `file:` uri in the
 * app's cache folder, such as a camera photo); any other uri (the user's own media) is left alone.
 */
class DefaultTemporaryUriDeleter(
    private val context: Context,
) {
    fun delete(uri: Uri?) {
        if (uri?.scheme != "file") return
        val file = File(uri.path ?: return).canonicalFile
        val cacheDir = context.cacheDir.canonicalFile
        if (file.toPath().startsWith(cacheDir.toPath()) && file != cacheDir) {
            file.delete()
        }
    }
}
