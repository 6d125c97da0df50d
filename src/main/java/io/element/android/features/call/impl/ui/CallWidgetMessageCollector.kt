package io.element.android.features.call.impl.ui

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import io.element.android.features.call.impl.utils.CallE2eeMonitor
import io.element.android.features.call.impl.utils.CallE2eeStatus
import io.element.android.features.call.impl.utils.WebViewWidgetMessageInterceptor
import io.element.android.libraries.matrix.impl.widget.RustWidgetDriver

/**
 * The collector [CallWidgetMessageLauncher] hands each intercepted message to: every message goes
 * through [handleCallWidgetMessage] over the launcher's shared states and sets. The launcher only
 * records whether a hangup was requested, not its request id, so no WebView reply is taken for the
 * reply to our own hangup here; the widget's own hangup or close still ends the call.
 */
internal fun widgetMessageCollector(
    callWidgetDriver: MutableState<RustWidgetDriver?>,
    widgetFailed: MutableState<Boolean>,
    closed: MutableState<Boolean>,
    isEnding: MutableState<Boolean>,
    clearedActiveCall: MutableState<Boolean>,
    requestedHangup: MutableState<Boolean>,
    ignoreWebViewError: MutableState<Boolean>,
    e2eeStatus: MutableState<CallE2eeStatus>,
    isWidgetLoaded: MutableState<Boolean>,
    callScreenPresenter: CallScreenPresenter,
    e2eeMonitor: CallE2eeMonitor,
    interceptor: WebViewWidgetMessageInterceptor,
    leaveEventIds: MutableSet<String>,
    leaveRequests: MutableSet<String>,
    failureLeaveRequests: MutableSet<String>,
): suspend (String) -> Unit {
    val hangupRequestId = mutableStateOf<String?>(null)
    return { message ->
        handleCallWidgetMessage(
            presenter = callScreenPresenter,
            message = message,
            callWidgetDriverState = callWidgetDriver,
            closedState = closed,
            isEndingState = isEnding,
            hasClearedActiveCallState = clearedActiveCall,
            hasIgnoredWebViewErrorState = ignoreWebViewError,
            e2eeStatusState = e2eeStatus,
            isWidgetLoadedState = isWidgetLoaded,
            widgetMessageInterceptor = interceptor,
            e2eeMonitor = e2eeMonitor,
            callLeaveEventIds = leaveEventIds,
            delayedCallLeaveRequestIds = leaveRequests,
            failedCallLeaveRequestIds = failureLeaveRequests,
            webViewErrorState = widgetFailed,
            hangupRequestedIdState = hangupRequestId,
        )
    }
}
