package io.element.android.libraries.push.impl.notifications

import io.element.android.features.call.api.CallData
import io.element.android.features.call.impl.DefaultElementCallEntryPoint
import io.element.android.libraries.matrix.api.MatrixClientProvider
import io.element.android.libraries.preferences.impl.store.DefaultRoomAppearanceStore
import io.element.android.libraries.push.impl.history.PushHistoryService
import io.element.android.libraries.push.impl.notifications.channels.NotificationChannels
import io.element.android.libraries.push.impl.notifications.model.NotifiableMessageEvent
import io.element.android.libraries.push.impl.push.DefaultMutableBatteryOptimizationStore
import io.element.android.libraries.push.impl.push.DefaultOnNotifiableEventReceived
import io.element.android.libraries.pushstore.impl.DefaultUserPushStoreFactory
import io.element.android.services.toolbox.api.systemclock.SystemClock
import kotlinx.coroutines.CoroutineScope
import okhttp3.DispatcherMerged

/**
 * Records each fetched push in the push history and hands the events to the notification drawer:
 * an event that could not be fetched is shown as a "new message" of its room (the fallback), noted
 * as unresolved, and asks for the battery optimization banner (the system may have held the app back).
 * An incoming call still ringing rings through the call entry point on the incoming call channel;
 * one that no longer rings, or cannot ring (this device is in a call or rung), is shown as the others.
 */
class DefaultNotificationResultProcessor(
    private val roomAppearanceStore: DefaultRoomAppearanceStore,
    private val systemClock: SystemClock,
    private val pushHistoryService: PushHistoryService,
    private val mutableBatteryOptimizationStore: DefaultMutableBatteryOptimizationStore,
    private val fallbackNotificationFactory: FallbackNotificationFactory,
    private val userPushStoreFactory: DefaultUserPushStoreFactory,
    private val notificationRenderer: DispatcherMerged,
    private val onNotifiableEventReceived: DefaultOnNotifiableEventReceived,
    private val elementCallEntryPoint: DefaultElementCallEntryPoint,
    private val notificationChannels: NotificationChannels,
    private val matrixClientProvider: MatrixClientProvider,
    private val appCoroutineScope: CoroutineScope,
) : NotificationResultProcessor {
    override suspend fun process(results: Map<NotificationEventRequest, Result<NotifiableMessageEvent>>) {
        val events = results.map { (request, result) ->
            result.fold(
                onSuccess = { event ->
                    pushHistoryService.onPushReceived(
                        providerInfo = request.providerInfo,
                        eventId = request.eventId,
                        roomId = request.roomId,
                        sessionId = request.sessionId,
                        hasBeenResolved = true,
                        includeDeviceState = false,
                        comment = null,
                    )
                    event
                },
                onFailure = { error ->
                    pushHistoryService.onPushReceived(
                        providerInfo = request.providerInfo,
                        eventId = request.eventId,
                        roomId = request.roomId,
                        sessionId = request.sessionId,
                        hasBeenResolved = false,
                        includeDeviceState = true,
                        comment = "Unable to resolve event: ${error.message}",
                    )
                    mutableBatteryOptimizationStore.showBatteryOptimizationBanner()
                    fallbackNotificationFactory.create(request)
                },
            )
        }
        val now = systemClock.epochMillis()
        val others = events.filterNot { event ->
            val ringUntil = event.ringUntil ?: return@filterNot false
            ringUntil > now && elementCallEntryPoint.handleIncomingCall(
                callData = CallData(event.sessionId, event.roomId),
                callerName = event.senderName,
                roomName = event.roomName,
                text = listOfNotNull(event.senderName, event.body).joinToString(": "),
                ringDurationMs = ringUntil - now,
                notificationChannelId = notificationChannels.getChannelForIncomingCall(),
            )
        }
        onNotifiableEventReceived.onNotifiableEventsReceived(others)
    }
}
