/*
 * Shuts a call down after a terminal failure, in stages. It marks the call as ending and clears
 * the active call, then asks the call widget to stop media and hang up, waiting up to
 * FAILURE_LEAVE_TIMEOUT for failureLeaveAnswered to turn true. If the widget stays loaded without
 * answering, it sends its own send-event message through the Rust widget driver. That message
 * carries an empty call member state for this session and device, and its request id is recorded
 * in failureLeaveRequests before one more bounded wait. All shared state lives in MutableState
 * holders read with casts, and every path past the first check ends through present$endCall.
 */
package io.element.android.features.call.impl.ui

import androidx.compose.runtime.MutableState
import io.element.android.appnav.session.MatrixSessionCache
import io.element.android.features.call.api.CallData
import io.element.android.features.call.impl.data.WidgetMessage
import io.element.android.features.call.impl.utils.CallSecurityError
import io.element.android.features.call.impl.utils.WebViewWidgetMessageInterceptor
import io.element.android.features.call.impl.utils.WidgetMessageSerializer
import io.element.android.libraries.matrix.impl.widget.RustWidgetDriver
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import timber.log.Timber

/**
 * Ends the call after a terminal failure, first asking the widget to leave and, if it doesn't,
 * removing this device's call membership itself.
 */
class CallScreenPresenterPresentFailureLambda(
    private val terminalFailure: Boolean,
    private val securityError: CallSecurityError?,
    private val callWidgetDriver: MutableState<Any?>,
    private val messageInterceptor: MutableState<Any?>,
    private val presenter: CallScreenPresenter,
    private val failureLeaveRequests: MutableSet<String>,
    private val closed: MutableState<Any?>,
    private val isEnding: MutableState<Any?>,
    private val connectedAtMillis: MutableState<Any?>,
    private val clearedActiveCall: MutableState<Any?>,
    private val requestedHangup: MutableState<Any?>,
    private val failureLeaveAnswered: MutableState<Any?>,
    private val isWidgetLoaded: MutableState<Any?>,
) {
    /**
     * Does nothing unless the failure is terminal and closed is still false, so an invocation
     * after the call has closed is a no-op.
     */
    suspend operator fun invoke() {
        if (!terminalFailure || closed.value as Boolean) {
            return
        }
        Timber.w("Call stopped due to a terminal error: $securityError")
        // These flags and the active-call clearing are set before any of the waits below, so they
        // take effect even if the widget never answers.
        isEnding.value = true
        connectedAtMillis.value = null
        CallScreenPresenter.`present$clearActiveCall`(presenter, clearedActiveCall)
        val widgetId = (callWidgetDriver.value as RustWidgetDriver?)?.id
        val interceptor = messageInterceptor.value as WebViewWidgetMessageInterceptor?
        if (widgetId == null || interceptor == null) {
            endCall()
            return
        }
        // If stopMedia reports false, no hangup is requested and the call ends directly.
        if (!(interceptor.stopMedia() as Boolean)) {
            endCall()
            return
        }
        // A hangup is sent at most once, and its result is kept in requestedHangup so a repeated
        // invocation reuses it.
        if (requestedHangup.value as String? == null) {
            requestedHangup.value = presenter.sendHangupMessage(widgetId, interceptor)
        }
        // left is true only if failureLeaveAnswered became true within the timeout; a timeout
        // yields null and therefore false.
        val left = withTimeoutOrNull(CallScreenPresenterKt.FAILURE_LEAVE_TIMEOUT) {
            CallScreenPresenterPresentStateLambda(failureLeaveAnswered, 2).invoke()
        } != null
        // When the widget is not loaded, no fallback message is sent and the call just ends.
        if (left || !(isWidgetLoaded.value as Boolean)) {
            endCall()
            return
        }
        Timber.w("Call widget did not leave after a terminal error: removing this device's call membership")
        val driver = callWidgetDriver.value as RustWidgetDriver?
        val callData = presenter.callData as CallData
        val sessionId = callData.sessionId
        // The fallback is skipped if the driver is gone or no client is cached for the session;
        // the wait and endCall below still run.
        if (driver != null) {
            val client = (presenter.matrixClientsProvider as MatrixSessionCache).getOrNull(sessionId)
            if (client != null) {
                // The millisecond timestamp makes the id differ per attempt. The state key joins
                // session and device ids with underscores, so session @a:b and device DEV give
                // _@a:b_DEV_m.call.
                val requestId = "tubody-failure-leave-" + System.currentTimeMillis()
                // Send an empty call member state event for this device.
                val message = WidgetMessage(
                    WidgetMessage.Direction.FromWidget,
                    widgetId,
                    requestId,
                    WidgetMessage.Action.SendEvent,
                    JsonObject(
                        mapOf(
                            "type" to JsonPrimitive("org.gallarel.msc3401.call.member"),
                            "state_key" to JsonPrimitive("_" + sessionId.value + "_" + client.deviceId.value + "_m.call"),
                            "content" to JsonObject(emptyMap()),
                            "room_id" to JsonPrimitive(callData.roomId.value),
                        )
                    ),
                    null,
                )
                failureLeaveRequests.add(requestId)
                driver.send((presenter.widgetMessageSerializer as WidgetMessageSerializer).serialize(message))
            }
        }
        // The result is ignored, so the call ends whether or not failureLeaveAnswered turned true
        // in this second timeout.
        withTimeoutOrNull(CallScreenPresenterKt.FAILURE_LEAVE_TIMEOUT) {
            CallScreenPresenterPresentStateLambda(failureLeaveAnswered, 0).invoke()
        }
        endCall()
    }

    private fun endCall() {
        CallScreenPresenter.`present$endCall`(callWidgetDriver, presenter, closed, isEnding, clearedActiveCall, true)
    }
}
