package io.element.android.x.intent

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import androidx.compose.ui.platform.UriHandler
import timber.log.Timber

/**
 * Opens links from the app's screens with the activity, without crashing when no app on the
 * device can open them.
 */
class SafeUriHandler(private val activity: Activity) : UriHandler {
    override fun openUri(uri: String) {
        try {
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(uri)))
        } catch (e: ActivityNotFoundException) {
            Timber.w(e, "No activity to open the link")
        }
    }
}
