/*
 * Two suspend helpers check a call snapshot and either report an already held permission to the
 * controller or launch the system permission request. The microphone step only acts while the
 * connection is RequestingPermission. The camera step only acts for video calls, once the snapshot
 * records the microphone as granted and before the camera is recorded as granted.
 */
package io.element.android.call.ui

import android.content.Context

import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.core.content.ContextCompat

import io.element.android.call.api.ElementCallConnection.RequestingPermission
import io.element.android.call.api.ElementCallSnapshot
import io.element.android.call.impl.DefaultElementCallController
import io.element.android.features.rageshake.impl.bugreport.`BugReportPresenter$sendBugReport$1`

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// While the call waits for permissions, reports an already granted microphone permission or asks for it.
@Suppress("UNCHECKED_CAST")
internal suspend fun requestRecordAudioPermission(
    localSnapshot: ElementCallSnapshot,
    context: Context,
    controller: DefaultElementCallController,
    microphoneLauncher: ManagedActivityResultLauncher<String, Boolean>,
) {
    // In any other connection state this does nothing, so calling it outside the request phase is
    // a no-op.
    if (localSnapshot.connection == RequestingPermission) {
        // A result of 0 is PackageManager.PERMISSION_GRANTED. In that case the controller's
        // coroutine is started with true and no prompt is shown.
        if (ContextCompat.checkSelfPermission(context, "android.permission.RECORD_AUDIO") == 0) {
            controller.scope.launch(
                block = `BugReportPresenter$sendBugReport$1`(controller, true, null, 1) as suspend CoroutineScope.() -> Unit
            )
        } else {
            microphoneLauncher.launch("android.permission.RECORD_AUDIO")
        }
    }
}

// For video calls, once the microphone is granted, reports an already granted camera permission or asks for it.
internal suspend fun requestCameraPermission(
    localSnapshot: ElementCallSnapshot,
    context: Context,
    controller: DefaultElementCallController,
    cameraLauncher: ManagedActivityResultLauncher<String, Boolean>,
) {
    // Returns early for audio calls, before the microphone grant and after the camera flag is set.
    // This keeps the camera prompt behind the microphone one and stops it repeating.
    if (localSnapshot.callData.isAudioCall || !localSnapshot.isMicrophonePermissionGranted || localSnapshot.isCameraPermissionGranted) {
        return
    }
    // Unlike the microphone path, a held camera permission is reported by a direct call rather
    // than a launched coroutine.
    if (ContextCompat.checkSelfPermission(context, "android.permission.CAMERA") == 0) {
        controller.setCameraPermissionGranted(true)
    } else {
        cameraLauncher.launch("android.permission.CAMERA")
    }
}
