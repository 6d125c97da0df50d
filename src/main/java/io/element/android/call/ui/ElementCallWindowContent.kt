package io.element.android.call.ui

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.content.Intent
import android.media.projection.MediaProjectionManager
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.platform.LocalView
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import io.element.android.call.api.ElementCallConnection
import io.element.android.call.api.ElementCallSnapshot
import io.element.android.call.api.rtc.MatrixRtcStreamKind
import io.element.android.call.impl.DefaultElementCallController
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow

/**
 * The maximised call screen of the call window: the screen's state over the call's [controller]
 * and the window's [navigator] and [spotlight]; [isMaximizedRequested] while the window shrinks
 * into picture-in-picture (the activity's `isLeavingForPictureInPicture`).
 */
@Composable
internal fun MaximizedContent(
    controller: DefaultElementCallController,
    navigator: ElementCallWindowNavigator,
    spotlight: CallSpotlightMemory,
    isMaximizedRequested: Boolean,
) {
    ElementCallScreen(rememberElementCallScreenState(controller, navigator, spotlight, isMaximizedRequested))
}

/** Keeps the screen on while [isOn] (a maximised call). */
@Composable
internal fun KeepScreenOn(isOn: Boolean) {
    val view = LocalView.current
    DisposableEffect(view, isOn) {
        view.keepScreenOn = isOn
        onDispose { view.keepScreenOn = false }
    }
}

/**
 * What picture-in-picture shows of the call: the spotlight's tile ([spotlightId]), else this
 * device's own tile; none before the call has tiles.
 */
internal fun pictureInPictureCandidate(snapshot: ElementCallSnapshot, spotlightId: String?): PictureInPictureCandidate? {
    val tiles = snapshot.callTiles()
    val tile = tiles.firstOrNull { it.tileId == spotlightId } ?: tiles.firstOrNull { it.isLocal } ?: return null
    return PictureInPictureCandidate(
        id = tile.id,
        userId = tile.userId,
        roomMember = tile.roomMember,
        hasVideo = tile.hasVideo,
        isLocal = tile.isLocal,
        isRingingCallee = tile.ring != null,
    )
}

/**
 * The call window's content in picture-in-picture ([ElementCallPictureInPictureContentLambda]):
 * the candidate's video, else their avatar. Once it shows ([isZoomed]: its first frame, at once
 * without video), the window shows it.
 */
@Composable
internal fun ElementCallWindowContent(
    state: ElementCallSnapshot,
    controller: DefaultElementCallController,
    spotlight: CallSpotlightMemory,
    @Suppress("UNUSED_PARAMETER") onSelect: () -> Unit,
    isZoomed: MutableState<Boolean>,
) {
    val candidate = pictureInPictureCandidate(state, spotlight.spotlightId)
    val showVideo = candidate?.hasVideo == true && candidate.isLocal && controller.call != null
    LaunchedEffect(showVideo) {
        if (!showVideo) isZoomed.value = true
    }
    val streams: (String, MatrixRtcStreamKind) -> Flow<*> = { _, _ -> controller.call?.localVideoFrames ?: emptyFlow<Any>() }
    ElementCallPictureInPictureContentLambda(
        showVideo,
        streams as Function2<*, *, *>,
        candidate?.id?.memberId,
        MatrixRtcStreamKind.CAMERA,
        candidate,
        state,
        isZoomed,
    ).invoke(currentComposer, 0)
}

/** Whether the camera-refused dialog shows. */
internal val CallPermissions.isCameraRefusedDialogVisible: Boolean
    get() = `isCameraRefusedDialogVisible$delegate`.value as Boolean

/** The camera permission's answer to the request made on joining. */
internal fun DefaultElementCallController.onCameraResult(granted: Boolean) = ElementCallWindowLambda16(this, 1).invoke(granted)

/** The microphone permission's answer. */
internal fun DefaultElementCallController.onMicResult(granted: Boolean) = ElementCallWindowLambda16(this, 0).invoke(granted)

/** The answer to the screen capture consent ([openAppSettings]). */
internal fun DefaultElementCallController.onSettingsResult(result: ActivityResult) = ElementCallWindowLambda16(this, 2).invoke(result)

/**
 * The camera permission's answer to the user's request ([requestCamera]): granted, the camera
 * turns on; refused for good (the system no longer asks), the camera-refused dialog shows.
 */
internal fun DefaultElementCallController.onActivityResult(
    activity: Activity?,
    isCameraRefusedDialogVisible: MutableState<Boolean>,
    shouldRequestCameraLater: MutableState<Boolean>,
    granted: Boolean,
) {
    shouldRequestCameraLater.value = false
    setCameraPermissionGranted(granted)
    if (granted) {
        setCameraEnabled(true)
    } else if (activity != null && !ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.CAMERA)) {
        isCameraRefusedDialogVisible.value = true
    }
}

/**
 * Asks for the camera so that the user can turn it on; without an activity to ask from, the
 * request waits ([shouldRequestCameraLater]).
 */
internal fun DefaultElementCallController.requestCamera(
    context: Context,
    activity: Activity?,
    launcher: ActivityResultLauncher<String>,
    shouldRequestCameraLater: MutableState<Boolean>,
) {
    when {
        ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED -> {
            setCameraPermissionGranted(true)
            setCameraEnabled(true)
        }
        activity == null -> shouldRequestCameraLater.value = true
        else -> launcher.launch(Manifest.permission.CAMERA)
    }
}

/**
 * On joining a call with the camera on, asks for the camera permission unless it is granted
 * already.
 */
internal fun DefaultElementCallController.connect(snapshot: ElementCallSnapshot, context: Context, launcher: ActivityResultLauncher<String>) {
    if (snapshot.connection != ElementCallConnection.Connected || !snapshot.isCameraEnabled || snapshot.isCameraPermissionGranted) return
    if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
        onCameraResult(true)
    } else {
        launcher.launch(Manifest.permission.CAMERA)
    }
}

/** Asks for the microphone unless it is granted already. */
internal fun DefaultElementCallController.checkPermissions(snapshot: ElementCallSnapshot, context: Context, launcher: ActivityResultLauncher<String>) {
    if (snapshot.isMicrophonePermissionGranted) return
    if (ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
        onMicResult(true)
    } else {
        launcher.launch(Manifest.permission.RECORD_AUDIO)
    }
}

/**
 * Asks the user's consent to capture the screen, the second request of [CallPermissions]
 * (`requestScreenCapture`); the answer comes to [onSettingsResult].
 */
@Suppress("UnusedReceiverParameter")
internal fun DefaultElementCallController.openAppSettings(context: Context, launcher: ActivityResultLauncher<Intent>) {
    val projection = context.getSystemService(MediaProjectionManager::class.java) ?: return
    launcher.launch(projection.createScreenCaptureIntent())
}
