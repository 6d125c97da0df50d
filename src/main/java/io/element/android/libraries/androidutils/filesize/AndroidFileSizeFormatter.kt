package io.element.android.libraries.androidutils.filesize

import android.content.Context
import android.os.Build
import android.text.format.Formatter
import io.element.android.services.toolbox.api.sdk.BuildVersionSdkIntProvider

/**
 * Formats a size in bytes for display ("1.5 MB"), in the device's locale. From Android O the
 * platform counts in units of 1000; before it, in units of 1024: the size is scaled there so that
 * every device shows the same figure for the same file.
 */
class AndroidFileSizeFormatter(
    private val context: Context,
    private val sdkIntProvider: BuildVersionSdkIntProvider,
) {
    fun format(fileSize: Long, useShortFormat: Boolean = true): String {
        val normalizedSize = if (sdkIntProvider.get() >= Build.VERSION_CODES.O) {
            fileSize
        } else {
            // The platform divides by 1024 at each step of unit here: scale the size by 1.024 per
            // step, so that 1 000 000 bytes still reads "1.0 MB".
            var steps = 0
            var rest = fileSize
            while (rest >= 1000 && steps < 5) {
                rest /= 1000
                steps++
            }
            (fileSize * Math.pow(1.024, steps.toDouble())).toLong()
        }
        return if (useShortFormat) {
            Formatter.formatShortFileSize(context, normalizedSize)
        } else {
            Formatter.formatFileSize(context, normalizedSize)
        }
    }
}
