package io.element.android.libraries.permissions.impl

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings

/** What the app does about a permission outside its own screens: the system settings of the app. */
class AndroidPermissionActions(
    val context: Context,
) {
    /** Opens the app's page of the system settings, where a denied permission can be granted. */
    fun openSettings() {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.packageName, null))
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }
}
