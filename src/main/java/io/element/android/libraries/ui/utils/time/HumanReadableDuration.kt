package io.element.android.libraries.ui.utils.time

import java.util.Locale

/**
 * [millis] as a clock reading: "m:ss" under an hour ("0:07", "12:05"), "h:mm:ss" from an hour on
 * ("1:02:03"). Negative values read as zero.
 */
fun toHumanReadableDuration(millis: Long): String {
    val totalSeconds = millis.coerceAtLeast(0) / 1000
    val hours = totalSeconds / 3600
    val minutes = totalSeconds % 3600 / 60
    val seconds = totalSeconds % 60
    return if (hours > 0) {
        String.format(Locale.ROOT, "%d:%02d:%02d", hours, minutes, seconds)
    } else {
        String.format(Locale.ROOT, "%d:%02d", minutes, seconds)
    }
}
