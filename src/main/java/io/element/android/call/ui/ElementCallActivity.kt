package io.element.android.call.ui

import android.app.PictureInPictureParams
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.util.Rational
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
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
class ElementCallActivity : ComponentActivity() {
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

    /** Whether the window is in picture-in-picture (floating over other apps). */
    val isFloating = mutableStateOf(false)

    /** Whether the window is shrinking into picture-in-picture. */
    val isLeavingForPictureInPicture = mutableStateOf(false)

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
        addOnPictureInPictureModeChangedListener { info ->
            isFloating.value = info.isInPictureInPictureMode
            isLeavingForPictureInPicture.value = false
        }
        lifecycleScope.launch {
            // The screen goes away with the call.
            controller.state.first { it == null }
            finish()
        }
        setContent {
            host.CallScreenContent { style ->
                CompositionLocalProvider(LocalElementCallStyle provides style) {
                    ElementCallWindow(
                        controller = controller,
                        isInCallStage = isFloating.value,
                        onBack = ::minimize,
                        onMinimize = ::close,
                        onHangup = ::openAppSettings,
                        isMaximizedRequested = isLeavingForPictureInPicture.value,
                        onSelect = {},
                    )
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
    fun enterPip(controller: DefaultElementCallController): Boolean {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O || controller.state.value == null) return false
        isLeavingForPictureInPicture.value = true
        return runCatching { enterPictureInPictureMode(pipParams(controller.state.value?.hasVideo == true)) }.getOrDefault(false)
            .also { if (!it) isLeavingForPictureInPicture.value = false }
    }

    private fun setPipParams(hasVideo: Boolean) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            runCatching { setPictureInPictureParams(pipParams(hasVideo)) }
        }
    }

    private fun pipParams(hasVideo: Boolean): PictureInPictureParams = PictureInPictureParams.Builder()
        .setAspectRatio(if (hasVideo) Rational(9, 16) else Rational(1, 1))
        .build()

    /** Back on the call screen: the call goes into picture-in-picture where it can, else the screen closes. */
    fun minimize() {
        val controller = controller ?: return
        if (!packageManager.hasSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE) || !enterPip(controller)) close()
    }

    /** Leaves the call screen for the app, where the running call shows as a bar; the call goes on. */
    fun close() {
        val host = host ?: return
        startActivity(host.leaveCallScreenIntent(this))
        finish()
    }

    /** Opens the app's system settings (after a permission was refused for good). */
    fun openAppSettings() {
        startActivity(
            Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", packageName, null))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        )
    }
}
