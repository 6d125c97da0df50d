package io.element.android.libraries.mediaviewer.impl.local

import android.content.Context
import android.net.Uri
import android.text.format.Formatter
import io.element.android.libraries.mediaviewer.api.MediaInfo
import io.element.android.libraries.mediaviewer.api.local.LocalMedia
import java.io.File

/**
 * Makes the [LocalMedia] that the viewers show: downloaded bytes are kept in the app's cache
 * (one file per media url), a file or uri of the device is taken as it is.
 */
class AndroidLocalMediaFactory(private val context: Context) {
    fun createFromBytes(url: String, bytes: ByteArray, mimeType: String, filename: String, caption: String?): LocalMedia {
        val dir = File(context.cacheDir, "media").apply { mkdirs() }
        val file = File(dir, url.hashCode().toUInt().toString(16) + "_" + filename.replace(Regex("[^A-Za-z0-9._-]"), "_"))
        file.writeBytes(bytes)
        return createFromFile(file, mimeType, filename, caption)
    }

    fun createFromFile(file: File, mimeType: String, filename: String = file.name, caption: String? = null): LocalMedia =
        LocalMedia(
            Uri.fromFile(file),
            MediaInfo(
                filename = filename,
                caption = caption,
                mimeType = mimeType,
                formattedFileSize = Formatter.formatShortFileSize(context, file.length()),
                fileExtension = filename.substringAfterLast('.', ""),
            ),
        )
}
