/*
 * Processes each raw widget message in a fixed order. It first matches responses against pending
 * leave requests, then records the senders of encrypted call key messages. Next it refreshes the
 * E2EE status and starts one identity check per new sender. Last, it forwards the message to the
 * current interceptor. All bookkeeping lives in sets and Compose states owned by the caller, and
 * handle changes them in place. Identity checks run in effectScope and refresh e2eeStatus when
 * they finish, so the status can change after handle has returned.
 */
package io.element.android.features.call.impl.ui

import androidx.compose.runtime.MutableState
import io.element.android.features.call.impl.utils.CallE2eeMonitor
import io.element.android.features.call.impl.utils.CallE2eeStatus
import io.element.android.features.call.impl.utils.WebViewWidgetMessageInterceptor
import io.element.android.libraries.matrix.impl.widget.RustWidgetDriver
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull

private class CallWidgetMessageHandler(
    private val callScreenPresenter: CallScreenPresenter,
    private val driver: RustWidgetDriver,
    private val failureLeaveRequests: MutableSet<String>,
    private val leaveRequests: MutableSet<String>,
    private val leaveEventIds: MutableSet<String>,
    private val e2eeMonitor: CallE2eeMonitor,
    private val effectScope: CoroutineScope,
    private val checkedIdentities: MutableSet<String>,
    private val messageInterceptor: MutableState<WebViewWidgetMessageInterceptor?>,
    private val failureLeaveAnswered: MutableState<Boolean>,
    private val e2eeStatus: MutableState<CallE2eeStatus>,
) {
    fun handle(message: String) {
        val driverId = driver.id
        val parsedMessage = callScreenPresenter.parseMessage(message)

        // A response from this driver's widget to any failure-leave request marks the failure
        // leave as answered, whichever prefix its ID has.
        if (parsedMessage != null && parsedMessage.widgetId == driverId && parsedMessage.response != null && parsedMessage.requestId in failureLeaveRequests) {
            failureLeaveAnswered.value = true
            // IDs with this prefix stop here, so they skip leave matching, key tracking and
            // forwarding to the interceptor.
            if (parsedMessage.requestId.startsWith("tubody-failure-leave-")) {
                return
            }
        }
        // remove consumes the request ID, so a second response with the same ID is not treated as
        // a leave response.
        if (parsedMessage != null && parsedMessage.widgetId == driverId && parsedMessage.response != null && leaveRequests.remove(parsedMessage.requestId)) {
            // For a response of {"delay_id":"abc"}, "abc" is added to leaveEventIds. A non-object
            // response or a missing or non-primitive delay_id yields null, and nothing is
            // recorded.
            val delayId = ((parsedMessage.response as? JsonObject)?.get("delay_id") as? JsonPrimitive)?.content
            if (delayId != null) {
                leaveEventIds.add(delayId)
            }
        }

        // Collects the senders of call encryption keys sent to the widget.
        val keySenders = e2eeMonitor.keySenders
        val messageObject = CallE2eeMonitor.parse(message)
        // Only toWidget requests count, not responses, and only those whose action is
        // send_to_device.
        if (messageObject != null &&
            CallE2eeMonitor.string(messageObject, "api") == "toWidget" &&
            messageObject["response"] == null &&
            CallE2eeMonitor.string(messageObject, "action") == "send_to_device"
        ) {
            val data = messageObject["data"] as? JsonObject
            if (data != null) {
                val type = CallE2eeMonitor.string(data, "type")
                if (type != null && type.startsWith("io.element.call.encryption_keys")) {
                    val encrypted = data["encrypted"] as? JsonPrimitive
                    // A missing encrypted field, or one that is not a boolean, still counts; only
                    // a value that reads as false skips the sender.
                    if (encrypted?.booleanOrNull != false) {
                        val sender = CallE2eeMonitor.string(data, "sender")
                        if (sender != null) {
                            keySenders.add(sender)
                        }
                    }
                }
            }
        }

        // The status is published on every message, even when no new key sender was seen.
        e2eeStatus.value = e2eeMonitor.status
        val updateE2eeStatus = { e2eeStatus.value = e2eeMonitor.status }
        val matrixClient = callScreenPresenter.matrixClientsProvider.getOrNull(callScreenPresenter.callData.sessionId)
        if (matrixClient != null) {
            val selfUserId = matrixClient.sessionId
            // toSet iterates over a snapshot of the senders. checkedIdentities.add returns false
            // for IDs already seen, so each sender other than the signed-in user is checked at
            // most once.
            keySenders.toSet().filter { senderUserId ->
                senderUserId != selfUserId.value && checkedIdentities.add(senderUserId)
            }.forEach { senderUserId ->
                effectScope.launch {
                    // The check runs in effectScope, outliving this call; the status update after
                    // it makes its result visible.
                    e2eeMonitor.checkIdentity(matrixClient, checkedIdentities, senderUserId)
                    updateE2eeStatus()
                }
            }
        }

        // Forwarding comes last, after all bookkeeping. When no interceptor is set, the message is
        // dropped here.
        messageInterceptor.value?.sendMessage(message)
    }
}
