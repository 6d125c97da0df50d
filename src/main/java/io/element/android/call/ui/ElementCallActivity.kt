package io.element.android.call.ui

import android.app.PictureInPictureParams
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.util.Rational
import androidx.activity.ComponentActivity
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.compose.setContent
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.lifecycle.lifecycleScope
import io.element.android.call.impl.DefaultElementCallController
import io.element.android.call.ui.theme.LocalElementCallStyle
import androidx.compose.runtime.CompositionLocalProvider
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.launch

/**
 * The native call screen of the call running on this device. The app ([HostProvider]) gives the
 * [Host]: the running call's controller, the screen's theme and the wiring around the window
 * (picture-in-picture, secure window). The screen closes when the call ends.
 */
class ElementCallActivity : ComponentActivity(), ElementCallNavigator {
    /** What the app provides to the native call screen. */
    interface Host {
        /** The controller of the call running on this device; null when none runs. */
        val elementCallController: DefaultElementCallController?

        /** Wires the new call window to the app (picture-in-picture, lifecycle, secure window). */
        fun onCallActivityCreated(controller: DefaultElementCallController, activity: ElementCallActivity)

        /** Shows [content] in the app's call theme with the app's overlays. */
        @Composable
        fun CallScreenContent(content: @Composable (CallStyle) -> Unit)

        /** The intent that returns to the app when the call screen is minimised. */
        fun leaveCallScreenIntent(context: Context): Intent
    }

    /** Implemented by the application: gives the native call screen its host. */
    interface HostProvider {
        fun nativeCallScreenHost(): Host
    }

    private var host: Host? = null
    private var controller: DefaultElementCallController? = null
    private val isCameraRefusedDialogVisible = mutableStateOf(false)

    override lateinit var permissions: CallPermissions
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val host = (application as? HostProvider)?.nativeCallScreenHost()
        val controller = host?.elementCallController
        if (host == null || controller == null) {
            finish()
            return
        }
        this.host = host
        this.controller = controller
        host.onCallActivityCreated(controller, this)
        lifecycleScope.launch {
            // The screen goes away with the call.
            controller.state.first { it == null }
            finish()
        }
        setContent {
            val cameraPermission = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
                controller.setCameraPermissionGranted(granted)
                if (granted) controller.setCameraEnabled(true) else isCameraRefusedDialogVisible.value = true
            }
            val callPermissions = remember {
                CallPermissions(
                    { cameraPermission.launch(android.Manifest.permission.CAMERA) },
                    { controller.setScreenSharing(true) },
                    isCameraRefusedDialogVisible,
                    { isCameraRefusedDialogVisible.value = false },
                )
            }
            permissions = callPermissions
            host.CallScreenContent { style ->
                CompositionLocalProvider(LocalElementCallStyle provides style) {
                    ElementCallScreen(rememberElementCallScreenState(controller, this))
                    if (isCameraRefusedDialogVisible.value) {
                        CameraRefusedDialog(
                            onOpenSettings = {
                                isCameraRefusedDialogVisible.value = false
                                onOpenAppSettings()
                            },
                            onDismiss = { isCameraRefusedDialogVisible.value = false },
                        )
                    }
                }
            }
        }
    }

    /** Follows the controller into and out of picture-in-picture with the window's aspect. */
    suspend fun onPictureInPictureChanged(controller: DefaultElementCallController) {
        controller.state
            .map { it?.hasVideo == true }
            .distinctUntilChanged()
            .collect { setPipParams(hasVideo = it) }
    }

    /** Shows the stage again when the window leaves picture-in-picture. */
    suspend fun onPipReveal(controller: DefaultElementCallController) {
        controller.pictureInPictureEntry.collect { entry ->
            if (entry == null) controller.updateState { copy(isMaximized = true) }
        }
    }

    /** Shrinks the call window into picture-in-picture while the call runs. */
    fun enterPip(controller: DefaultElementCallController) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O || controller.state.value == null) return
        runCatching { enterPictureInPictureMode(pipParams(controller.state.value?.hasVideo == true)) }
    }

    private fun setPipParams(hasVideo: Boolean) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            runCatching { setPictureInPictureParams(pipParams(hasVideo)) }
        }
    }

    private fun pipParams(hasVideo: Boolean): PictureInPictureParams = PictureInPictureParams.Builder()
        .setAspectRatio(if (hasVideo) Rational(9, 16) else Rational(1, 1))
        .build()

    override fun onMinimize() {
        val host = host ?: return
        startActivity(host.leaveCallScreenIntent(this))
    }

    override fun onOpenAppSettings() {
        startActivity(
            Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", packageName, null))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        )
    }
}
