/*
 * Routes each raw widget-API message between the call WebView and the widget driver: it may end
 * the call, record call-leave requests, update end-to-end encryption status, or relay the message
 * onward. Hang-up and close messages for the current widget are handled first and can end the call
 * before anything else runs. Once closedState is set, nothing more is processed. While the WebView
 * has errored or encryption has failed, only call-leave requests reach the driver. Otherwise
 * e2eeMonitor is updated from the message, and the message then passes through
 * CallKeyRecipientFilter, which can withhold, rewrite or block key shares before relaying.
 */
package io.element.android.features.call.impl.ui

import androidx.compose.runtime.MutableState
import io.element.android.features.call.api.CallData
import io.element.android.features.call.impl.data.WidgetMessage
import io.element.android.features.call.impl.data.WidgetMessage.Action
import io.element.android.features.call.impl.data.WidgetMessage.Direction
import io.element.android.features.call.impl.utils.CallE2eeMonitor
import io.element.android.features.call.impl.utils.CallE2eeStatus
import io.element.android.features.call.impl.utils.CallKeyRecipientFilter
import io.element.android.features.call.impl.utils.CallSecurityError
import io.element.android.features.call.impl.utils.WebViewWidgetMessageInterceptor
import io.element.android.libraries.matrix.impl.widget.RustWidgetDriver
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import timber.log.Timber

internal suspend fun handleCallWidgetMessage(
    presenter: CallScreenPresenter,
    message: String,
    callWidgetDriverState: MutableState<RustWidgetDriver?>,
    closedState: MutableState<Boolean>,
    isEndingState: MutableState<Boolean>,
    hasClearedActiveCallState: MutableState<Boolean>,
    hasIgnoredWebViewErrorState: MutableState<Boolean>,
    e2eeStatusState: MutableState<CallE2eeStatus>,
    isWidgetLoadedState: MutableState<Boolean>,
    widgetMessageInterceptor: WebViewWidgetMessageInterceptor,
    e2eeMonitor: CallE2eeMonitor,
    callLeaveEventIds: Set<String>,
    delayedCallLeaveRequestIds: MutableSet<String>,
    failedCallLeaveRequestIds: MutableSet<String>,
    webViewErrorState: MutableState<Boolean>,
    hangupRequestedIdState: MutableState<String?>,
) {
    val parsedMessage = presenter.parseMessage(message)
    if (parsedMessage != null) {
        val requestId = parsedMessage.requestId
        val response = parsedMessage.response
        val direction = parsedMessage.direction
        val widgetId = parsedMessage.widgetId
        val action = parsedMessage.action
        // Check closeOnHangUp
        if (action == Action.HangUp || action == Action.Close) {
            // When the widget id differs from the current driver's id, the message is dropped here
            // with no further handling and no relay.
            if (widgetId != callWidgetDriverState.value?.id) {
                return
            }

            // An unanswered request coming from the widget is answered locally with an empty
            // response object, reusing its id, action and data.
            if (direction == Direction.FromWidget && response == null) {
                // Regarding the Close action, there will be no answer sent by the WebView, so it's our responsibility to send one.
                val replyMessage = presenter.widgetMessageSerializer.serialize(
                    WidgetMessage(
                        direction = direction,
                        widgetId = widgetId,
                        requestId = requestId,
                        action = action,
                        data = parsedMessage.data,
                        response = JsonObject(emptyMap()),
                    )
                )
                widgetMessageInterceptor.sendMessage(replyMessage)

                // The call counts as already ended when the WebView reported an error or
                // encryption failed, and that flag is passed to endCall as ignoreWebViewError.
                val isCallAlreadyEnded = webViewErrorState.value || e2eeMonitor.status is CallE2eeStatus.Failed
                endCall(
                    callWidgetDriverState = callWidgetDriverState,
                    presenter = presenter,
                    closedState = closedState,
                    isEndingState = isEndingState,
                    hasClearedActiveCallState = hasClearedActiveCallState,
                    ignoreWebViewError = isCallAlreadyEnded
                )
                // Returning here means the close or hang-up request is never relayed to the
                // driver.
                return
            }
            // Only the WebView's reply to the hang-up whose request id is stored in
            // hangupRequestedIdState finishes the call; other replies fall through to normal
            // handling.
            if (direction == Direction.ToWidget && response != null && action == Action.HangUp && requestId == hangupRequestedIdState.value) {
                // In the error or failed state this reply is swallowed without calling endCall.
                if (webViewErrorState.value || e2eeMonitor.status is CallE2eeStatus.Failed) {
                    return
                }
                // The hangup/close has been sent and the WebView replied to it.
                endCall(
                    callWidgetDriverState = callWidgetDriverState,
                    presenter = presenter,
                    closedState = closedState,
                    isEndingState = isEndingState,
                    hasClearedActiveCallState = hasClearedActiveCallState,
                    ignoreWebViewError = false
                )
                return
            }
        }
    }

    // Do not handle any other message if the call is being ended.
    if (closedState.value) return

    // Track delayed call leave requests.
    val widgetDriverId = callWidgetDriverState.value?.id
    // A call-leave send-event whose data carries a "delay" key is remembered by request id, even
    // when the error branch below then returns.
    if (parsedMessage != null && presenter.isCallLeaveRequest(parsedMessage, widgetDriverId, callLeaveEventIds) && parsedMessage.action == Action.SendEvent) {
        val content = parsedMessage.data as? JsonObject
        if (content?.containsKey("delay") == true) {
            delayedCallLeaveRequestIds.add(parsedMessage.requestId)
        }
    }

    // In the error or failed state, only call-leave requests are forwarded unchanged, and their
    // ids are recorded as failed; every other message is dropped.
    if (webViewErrorState.value || e2eeMonitor.status is CallE2eeStatus.Failed) {
        if (parsedMessage != null && presenter.isCallLeaveRequest(parsedMessage, widgetDriverId, callLeaveEventIds)) {
            failedCallLeaveRequestIds.add(parsedMessage.requestId)
            callWidgetDriverState.value?.send(message)
        }
        return
    }
    // This point is reached only when neither the WebView error nor an encryption failure is
    // active.
    hasIgnoredWebViewErrorState.value = true

    val jsonObject = CallE2eeMonitor.parse(message)
    // Only unanswered requests sent from the widget update the monitor; responses and toWidget
    // traffic are skipped.
    if (jsonObject != null && CallE2eeMonitor.string(jsonObject, "api") == "fromWidget" && jsonObject["response"] == null) {
        val data = jsonObject["data"] as? JsonObject
        when (CallE2eeMonitor.string(jsonObject, "action")) {
            "io.element.join", "content_loaded" ->
                // Mark the user as joined to the call
                e2eeMonitor.joined = true
            "send_to_device" -> {
                if (data != null) {
                    val type = CallE2eeMonitor.string(data, "type")
                    if (type != null && type.startsWith("io.element.call.encryption_keys")) {
                        // An "encrypted" value that is false, missing or not a boolean counts as
                        // cleartext. Only the first failure is kept, so a later KeysSentInClear
                        // never replaces an earlier error.
                        val encrypted = (data["encrypted"] as? JsonPrimitive)?.booleanOrNull == true
                        if (encrypted) {
                            e2eeMonitor.keysSentEncrypted = true
                        } else {
                            if (e2eeMonitor.failure == null) {
                                e2eeMonitor.failure = CallSecurityError.KeysSentInClear
                            }
                        }
                    }
                }
            }
        }
    }

    // The status is re-read after the monitor updates, so a failure detected in this very message
    // stops it from being relayed.
    e2eeStatusState.value = e2eeMonitor.status
    if (e2eeStatusState.value is CallE2eeStatus.Failed) return

    // Filter the recipients of call keys before relaying them.
    val matrixClient = presenter.matrixClientsProvider.getOrNull((presenter.callData as CallData).sessionId)
    // Without a client for the call's session, every identity lookup returns a failure result.
    val ownSessionId = matrixClient?.sessionId?.value.orEmpty()
    val filter = CallKeyRecipientFilter.filter(
        message = message,
        ownUserId = ownSessionId,
        identityState = { userId -> matrixClient?.encryptionService?.getUserIdentity(io.element.android.libraries.matrix.api.core.UserId(userId), fallbackToServer = true) ?: Result.failure(IllegalStateException("No session")) },
    )
    // A non-null result means the filter took over this message, and the original is never relayed
    // in this branch.
    if (filter != null) {
        if (filter.removedUsers.isNotEmpty()) {
            Timber.w("Call keys withheld from ${filter.removedUsers.size} user(s)")
        }
        filter.errorResponse?.let { widgetMessageInterceptor.sendMessage(it) }
        // Identity change among call participants: stop entirely.
        if (filter.identityChanged) {
            if (e2eeMonitor.failure == null) e2eeMonitor.failure = CallSecurityError.IdentityChanged
            e2eeStatusState.value = e2eeMonitor.status
            return
        }
        val relay = filter.relay
        if (relay == null) return  // dropped: we do NOT fall back to relaying the original (cleartext-keys) message
        callWidgetDriverState.value?.send(relay)
        // This return also skips the ContentLoaded check below, so only messages relayed unchanged
        // can unblock the UI.
        return
    } else {
        // Not a single-recipient key share - relay as-is.
        callWidgetDriverState.value?.send(message)
    }
    if (parsedMessage?.direction == Direction.FromWidget && parsedMessage.action == Action.ContentLoaded) {
        // Unblock UI interactions
        isWidgetLoadedState.value = true
    }
}
