/*
 * Connects an interceptor's message flow to the collector built by widgetMessageCollector. Every
 * piece of shared call state is passed through, so each intercepted message can update the widget
 * driver, the failure, closing and hangup flags, the E2EE status and the leave bookkeeping sets.
 * Collection starts only when start is called and runs in the given scope. Because the Job from
 * launchIn is not kept, stopping it requires cancelling that scope.
 */
package io.element.android.features.call.impl.ui

import androidx.compose.runtime.MutableState
import io.element.android.features.call.impl.utils.CallE2eeMonitor
import io.element.android.features.call.impl.utils.CallE2eeStatus
import io.element.android.features.call.impl.utils.WebViewWidgetMessageInterceptor
import io.element.android.libraries.matrix.impl.widget.RustWidgetDriver
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

private class CallWidgetMessageLauncher(
    private val interceptor: WebViewWidgetMessageInterceptor,
    private val callScreenPresenter: CallScreenPresenter,
    private val callWidgetDriver: MutableState<RustWidgetDriver?>,
    private val widgetFailed: MutableState<Boolean>,
    private val closed: MutableState<Boolean>,
    private val isEnding: MutableState<Boolean>,
    private val clearedActiveCall: MutableState<Boolean>,
    private val requestedHangup: MutableState<Boolean>,
    private val ignoreWebViewError: MutableState<Boolean>,
    private val e2eeStatus: MutableState<CallE2eeStatus>,
    private val isWidgetLoaded: MutableState<Boolean>,
    private val e2eeMonitor: CallE2eeMonitor,
    private val leaveEventIds: MutableSet<String>,
    private val leaveRequests: MutableSet<String>,
    private val failureLeaveRequests: MutableSet<String>,
) {
    /**
     * One collector is built for each call to start, so all messages in that collection share one
     * instance and the same states and sets. Calling start again launches a second, independent
     * collection.
     */
    fun start(coroutineScope: CoroutineScope) {
        // The states and sets are passed by reference, so any change the collector makes is seen
        // by every other holder of them.
        interceptor.interceptedMessages
            .onEach(
                widgetMessageCollector(
                    callWidgetDriver = callWidgetDriver,
                    widgetFailed = widgetFailed,
                    closed = closed,
                    isEnding = isEnding,
                    clearedActiveCall = clearedActiveCall,
                    requestedHangup = requestedHangup,
                    ignoreWebViewError = ignoreWebViewError,
                    e2eeStatus = e2eeStatus,
                    isWidgetLoaded = isWidgetLoaded,
                    callScreenPresenter = callScreenPresenter,
                    e2eeMonitor = e2eeMonitor,
                    interceptor = interceptor,
                    leaveEventIds = leaveEventIds,
                    leaveRequests = leaveRequests,
                    failureLeaveRequests = failureLeaveRequests,
                )
            )
            .launchIn(coroutineScope)
    }
}
