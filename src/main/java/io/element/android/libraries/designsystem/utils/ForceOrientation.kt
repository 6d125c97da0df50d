package io.element.android.libraries.designsystem.utils

import android.content.pm.ActivityInfo
import androidx.activity.compose.LocalActivity
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.ui.platform.LocalConfiguration

/** Keeps the screen in portrait while this is in the composition; the activity's own orientation comes back after. */
@Composable
fun ForceOrientation() {
    val activity = LocalActivity.current ?: return
    DisposableEffect(activity) {
        val previous = activity.requestedOrientation
        activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        onDispose { activity.requestedOrientation = previous }
    }
}

/** [ForceOrientation] on phones only: a screen narrower than 600 dp at its shortest side. */
@Composable
fun ForceOrientationInMobileDevices() {
    if (LocalConfiguration.current.smallestScreenWidthDp < 600) {
        ForceOrientation()
    }
}
