/*
 * Routes one callback result to the call controller, chosen by an id fixed at construction. A
 * Boolean for id 0 launches the same controller coroutine that requestRecordAudioPermission starts
 * when the permission is already held. A Boolean for id 1 sets the camera flag. Any other id
 * expects an ActivityResult: an accepted screen capture becomes a token passed to a coroutine on
 * the controller's scope, and anything else is only logged.
 */
package io.element.android.call.ui

import androidx.activity.result.ActivityResult

import io.element.android.call.api.rtc.MatrixRtcScreenCaptureToken
import io.element.android.call.impl.DefaultElementCallController
import io.element.android.features.rageshake.impl.bugreport.`BugReportPresenter$sendBugReport$1`

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

import timber.log.Timber

/**
 * One instance serves exactly one of the three callbacks; passing a value of the wrong type for
 * its id throws ClassCastException.
 */
class ElementCallWindowLambda16(controller: DefaultElementCallController, classId: Int) : Function1<Any?, Unit> {
    @JvmField val `$controller`: DefaultElementCallController = controller
    @JvmField val `$switch`: Int = classId

    @Suppress("UNCHECKED_CAST")
    override fun invoke(obj: Any?) {
        when (this.`$switch`) {
            0 -> {
                val booleanValue = obj as Boolean
                // The Boolean is forwarded as is, so a refusal (false) is reported through the
                // same coroutine as a grant.
                this.`$controller`.scope.launch(
                    block = `BugReportPresenter$sendBugReport$1`(this.`$controller`, booleanValue, null, 1) as suspend CoroutineScope.() -> Unit
                )
            }
            1 -> {
                this.`$controller`.setCameraPermissionGranted(obj as Boolean)
            }
            else -> {
                val activityResult = obj as ActivityResult
                val data = activityResult.data
                // -1 is Activity.RESULT_OK: the user allowed the screen capture
                if (activityResult.resultCode == -1 && data != null) {
                    // A RESULT_OK without an Intent is treated as refused, because the token
                    // cannot be built without data.
                    val token = MatrixRtcScreenCaptureToken(data)
                    this.`$controller`.scope.launch(
                        block = `SpeakingPulsesKt$Pulses$2$1`(this.`$controller`, token, null, 19) as suspend CoroutineScope.() -> Unit
                    )
                } else {
                    Timber.i("ElementCall: screen capture was refused")
                }
            }
        }
    }
}
