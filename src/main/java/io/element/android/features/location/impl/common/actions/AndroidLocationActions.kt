package io.element.android.features.location.impl.common.actions

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import io.element.android.features.location.api.Location

/** Hands a location to the device's map app, or opens the app's settings (for a refused permission). */
class AndroidLocationActions(private val context: Context) {
    /** Opens [location] in a map app, with [label] as the pin's name; false if no app takes it. */
    fun openLocation(location: Location, label: String?): Boolean {
        val query = "${location.lat},${location.lon}" + (label?.let { "(${Uri.encode(it)})" } ?: "")
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("geo:0,0?q=$query")).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        return runCatching { context.startActivity(intent) }.isSuccess
    }

    fun openSettings() {
        context.startActivity(
            Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.packageName, null))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK),
        )
    }
}
