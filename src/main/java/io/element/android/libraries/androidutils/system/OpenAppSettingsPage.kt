package io.element.android.libraries.androidutils.system

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.widget.Toast

/**
 * Opens the app's page of the system settings (where its permissions are granted); where no
 * activity shows it, shows [noActivityFoundMessage] when one is given.
 */
fun Context.openAppSettingsPage(noActivityFoundMessage: String? = null) {
    val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", packageName, null))
        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    try {
        startActivity(intent)
    } catch (_: ActivityNotFoundException) {
        noActivityFoundMessage?.let { Toast.makeText(this, it, Toast.LENGTH_SHORT).show() }
    }
}
