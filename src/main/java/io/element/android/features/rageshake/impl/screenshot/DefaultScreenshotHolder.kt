package io.element.android.features.rageshake.impl.screenshot

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import java.io.File

/** Keeps the last screenshot taken for a bug report, as a file in the app's cache. */
class DefaultScreenshotHolder(
    context: Context,
) {
    private val file = File(context.cacheDir, "screenshot.png")

    fun writeBitmap(bitmap: Bitmap) {
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    /** The screenshot's file URI, or null when there is none. */
    fun getFileUri(): String? = file.takeIf { it.exists() }?.let { Uri.fromFile(it).toString() }

    fun getFile(): File? = file.takeIf { it.exists() }

    fun reset() {
        file.delete()
    }
}
