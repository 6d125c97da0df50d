package io.element.android.features.call.impl

import android.annotation.SuppressLint
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import io.element.android.call.api.ElementCallData
import io.element.android.features.call.api.CallData
import io.element.android.features.call.impl.receivers.DeclineCallBroadcastReceiver
import io.element.android.features.call.impl.ui.ElementCallActivity
import io.element.android.features.call.impl.ui.IncomingCallActivity
import io.element.android.features.call.impl.utils.CallState
import io.element.android.features.call.impl.utils.DefaultActiveCallManager
import io.element.android.features.callnative.impl.DefaultNativeCallEntryPoint
import io.element.android.libraries.featureflag.impl.DefaultFeatureFlagService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import ua.tubody.messenger.R

/**
 * The entry point of the call feature that the room, share, logout, home flows and the incoming
 * call screen hold. With the graph's native call entry point, a call runs natively (the web call
 * app is not shipped); the web call is used when no native call can start (another call runs,
 * or the session has no client) or when no native entry point is given.
 */
class DefaultElementCallEntryPoint(
    private val context: Context? = null,
    private val activeCallManager: DefaultActiveCallManager? = null,
    private val nativeCallEntryPoint: DefaultNativeCallEntryPoint? = null,
    private val featureFlagService: DefaultFeatureFlagService? = null,
    private val appCoroutineScope: CoroutineScope? = null,
) {
    /** Opens the call of [callData], audio only when [isAudioCall]. */
    fun startCall(context: Context, callData: CallData, isAudioCall: Boolean = false) {
        val native = nativeCallEntryPoint?.startCall(callData.sessionId, ElementCallData(callData.roomId.value, isAudioCall))
        if (native != null) return
        context.startActivity(ElementCallActivity.intent(context, callData).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    /**
     * Rings this device for the call of [callData] when it can ([DefaultActiveCallManager.registerIncomingCall]):
     * a notification on [notificationChannelId] (titled by the room, else the caller) whose full-screen
     * intent opens the ring screen with [callerName] and [roomName], and whose action declines. The ring stops after [ringDurationMs]; the notification goes once the call no
     * longer rings. False when the call does not ring.
     */
    @SuppressLint("MissingPermission")
    fun handleIncomingCall(callData: CallData, callerName: String?, roomName: String?, text: String, ringDurationMs: Long, notificationChannelId: String): Boolean {
        val context = context ?: return false
        val activeCallManager = activeCallManager ?: return false
        val scope = appCoroutineScope ?: return false
        if (!activeCallManager.registerIncomingCall(callData)) return false
        val flags = PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        val ringIntent = ElementCallActivity.intent(context, callData).setClass(context, IncomingCallActivity::class.java)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            .putExtra(IncomingCallActivity.EXTRA_CALLER_NAME, callerName)
            .putExtra(IncomingCallActivity.EXTRA_ROOM_NAME, roomName)
        val ringScreen = PendingIntent.getActivity(context, callData.hashCode(), ringIntent, flags)
        val declineIntent = ElementCallActivity.intent(context, callData).setClass(context, DeclineCallBroadcastReceiver::class.java)
        val decline = PendingIntent.getBroadcast(context, callData.hashCode(), declineIntent, flags)
        val notification = NotificationCompat.Builder(context, notificationChannelId)
            .setSmallIcon(R.drawable.ic_notification)
            .setContentTitle(roomName ?: callerName)
            .setContentText(text)
            .setCategory(NotificationCompat.CATEGORY_CALL)
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setOngoing(true)
            .setContentIntent(ringScreen)
            .setFullScreenIntent(ringScreen, true)
            .addAction(0, context.getString(R.string.screen_incoming_call_decline), decline)
            .build()
        val notifications = NotificationManagerCompat.from(context)
        val tag = "incoming_call_${callData.sessionId.value}_${callData.roomId.value}"
        notifications.notify(tag, INCOMING_CALL_NOTIFICATION_ID, notification)
        // The ring stops when the caller hangs up.
        val callerWatch = nativeCallEntryPoint?.let { native -> scope.launch { native.watchRing(CallState.Ringing(callData), activeCallManager) } }
        scope.launch {
            withTimeoutOrNull(ringDurationMs) { activeCallManager.incomingCall.first { it != callData } }
            callerWatch?.cancel()
            activeCallManager.declineIncomingCall(callData)
            notifications.cancel(tag, INCOMING_CALL_NOTIFICATION_ID)
        }
        return true
    }

    private companion object {
        const val INCOMING_CALL_NOTIFICATION_ID = 1
    }
}
