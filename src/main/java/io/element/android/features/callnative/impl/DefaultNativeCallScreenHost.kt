/*
 * Hosts the native call activity. It exposes the running call's controller, forwards
 * picture-in-picture and lifecycle events from the activity into it, keeps the window secure while
 * a PIN is set, and wraps the call UI in the dark theme. ElementCallActivity calls
 * onCallActivityCreated with the controller. From then on, listeners and flows tied to the
 * activity lifecycle push changes into that controller. CallScreenContent hands rendering to
 * NativeCallScreenContent, which reads controllers and matrixClientProvider from this host.
 */
package io.element.android.features.callnative.impl

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.view.WindowManager
import androidx.compose.runtime.Composable
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.coroutineScope
import io.element.android.call.impl.DefaultElementCallController
import io.element.android.call.ui.CallStyle
import io.element.android.call.ui.ElementCallActivity
import io.element.android.compound.theme.ElementTheme
import io.element.android.compound.theme.Theme
import io.element.android.features.lockscreen.impl.DefaultLockScreenService
import io.element.android.libraries.matrix.api.MatrixClientProvider
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

class DefaultNativeCallScreenHost(
    val controllers: DefaultElementCallControllers,
    val lockScreenService: DefaultLockScreenService,
    val matrixClientProvider: MatrixClientProvider,
) : ElementCallActivity.Host {
    /**
     * Recomputed on every read through withRunningCall, so it is null whenever no call is running.
     */
    override val elementCallController: DefaultElementCallController?
        get() = controllers.withRunningCall()

    override fun onCallActivityCreated(
        controller: DefaultElementCallController,
        activity: ElementCallActivity
    ) {
        // All picture-in-picture wiring is skipped on devices without the feature. The
        // secure-window flow below still runs.
        if (activity.packageManager.hasSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Both coroutines live in the lifecycle scope and are cancelled when the activity
                // is destroyed. Each is limited to API 26 and up, where picture-in-picture exists.
                activity.lifecycle.coroutineScope.launch {
                    activity.onPictureInPictureChanged(controller)
                }
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                activity.lifecycle.coroutineScope.launch {
                    activity.onPipReveal(controller)
                }
            }

            activity.addOnPictureInPictureModeChangedListener { info ->
                controller.onPictureInPictureModeChanged(info.isInPictureInPictureMode)
            }

            // Leaving via home or recents triggers the user-leave hint, which moves the call into
            // picture-in-picture instead of hiding it.
            activity.addOnUserLeaveHintListener {
                activity.enterPip(controller)
            }

            // Every lifecycle event of the activity is forwarded unchanged to the controller.
            val observer = LifecycleEventObserver { _, event ->
                controller.onLifecycleEvent(event)
            }
            activity.lifecycle.addObserver(observer)
        }

        // Keep the call window secure while a PIN code is set
        lockScreenService.pinCodeManager.hasPinCode()
            .onEach { hasPinCode ->
                if (hasPinCode) {
                    activity.window.addFlags(WindowManager.LayoutParams.FLAG_SECURE)
                } else {
                    // FLAG_SECURE stays on the window until cleared, so removing the PIN must
                    // clear it to allow screenshots again.
                    activity.window.clearFlags(WindowManager.LayoutParams.FLAG_SECURE)
                }
            }
            .launchIn(activity.lifecycle.coroutineScope)
    }

    @Composable
    override fun CallScreenContent(content: @Composable (CallStyle) -> Unit) {
        ElementTheme(Theme.Dark) {
            // Passing this host lets the content reach controllers and the client provider.
            NativeCallScreenContent(content, this)
        }
    }

    override fun leaveCallScreenIntent(context: Context): Intent {
        // requireNotNull throws if the package has no launcher intent. FLAG_ACTIVITY_NEW_TASK lets
        // the intent be started from a non-activity context.
        return requireNotNull(context.packageManager.getLaunchIntentForPackage(context.packageName))
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    }
}
