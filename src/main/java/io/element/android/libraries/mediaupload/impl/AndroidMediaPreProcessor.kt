package io.element.android.libraries.mediaupload.impl

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Makes picked media ready for upload: copies it into a temporary file of the app and, when the
 * configuration asks for it, re-encodes images (other than GIFs) as JPEG no larger than
 * [MAX_IMAGE_SIDE] pixels on their longest side. Other media is uploaded as picked.
 */
class AndroidMediaPreProcessor(
    private val context: Context,
) {
    suspend fun process(
        uri: Uri,
        mimeType: String,
        deleteOriginal: Boolean,
        mediaOptimizationConfig: MediaOptimizationConfig,
    ): Result<MediaUploadInfo> = withContext(Dispatchers.IO) {
        runCatching {
            val input = context.contentResolver.openInputStream(uri)
                ?: error("Cannot read $uri")
            val copy = File.createTempFile("upload_", null, context.cacheDir)
            input.use { source -> copy.outputStream().use { source.copyTo(it) } }
            val result = if (mediaOptimizationConfig.compressImages && mimeType.startsWith("image/") && mimeType != "image/gif") {
                compressImage(copy) ?: MediaUploadInfo(copy, mimeType)
            } else {
                MediaUploadInfo(copy, mimeType)
            }
            if (deleteOriginal) {
                deleteOriginal(uri)
            }
            result
        }
    }

    // Null when the file is no image that the platform can decode: it is then uploaded as it is.
    private fun compressImage(file: File): MediaUploadInfo? {
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(file.path, bounds)
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) return null
        var sampleSize = 1
        while (maxOf(bounds.outWidth, bounds.outHeight) / (sampleSize * 2) >= MAX_IMAGE_SIDE) {
            sampleSize *= 2
        }
        val decoded = BitmapFactory.decodeFile(file.path, BitmapFactory.Options().apply { inSampleSize = sampleSize })
            ?: return null
        val scale = MAX_IMAGE_SIDE.toFloat() / maxOf(decoded.width, decoded.height)
        val bitmap = if (scale < 1f) {
            Bitmap.createScaledBitmap(decoded, (decoded.width * scale).toInt(), (decoded.height * scale).toInt(), true)
        } else {
            decoded
        }
        val compressed = File.createTempFile("upload_", ".jpg", context.cacheDir)
        compressed.outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, it) }
        file.delete()
        return MediaUploadInfo(compressed, "image/jpeg")
    }

    private fun deleteOriginal(uri: Uri) {
        if (uri.scheme == "file") {
            uri.path?.let { File(it).delete() }
        } else {
            runCatching { context.contentResolver.delete(uri, null, null) }
        }
    }

    private companion object {
        const val MAX_IMAGE_SIDE = 2048
        const val JPEG_QUALITY = 80
    }
}
