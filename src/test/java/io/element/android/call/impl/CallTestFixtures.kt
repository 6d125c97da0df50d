/*
 * Fixtures for call controller tests. RecordingBackend is a Matrix backend fake that records state
 * events and lets a test push call memberships into subscribed rooms. controller() builds the
 * native call controller and hands the backend to a Rust RTC client running on a test dispatcher.
 * Sent state and delivered memberships therefore both pass through RecordingBackend. Any backend
 * call other than sending state, subscribing to a room or reading the own ids throws.
 */
package io.element.android.call.impl

import android.content.Context
import io.element.android.call.api.ElementCallData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.test.StandardTestDispatcher
import kotlinx.coroutines.test.TestScope
import org.gallarel.rtc.BackendSubscription
import org.gallarel.rtc.FfiBackendException
import org.gallarel.rtc.FfiEventIn
import org.gallarel.rtc.FfiLiveKitTokenRequest
import org.gallarel.rtc.FfiRoomSubjects
import org.gallarel.rtc.FfiToDeviceRecipient
import org.gallarel.rtc.MatrixBackend
import org.gallarel.rtc.RoomSink
import org.gallarel.rtc.ToDeviceSink
import org.robolectric.RuntimeEnvironment

/** Records the state events the call sends (or refuses them with [refusal]); the call engine only needs these here. */
internal class RecordingBackend(private val refusal: String? = null) : MatrixBackend {
    /**
     * Every accepted state event as a pair of event type and content, in send order; a refused
     * send adds nothing.
     */
    val stateEvents = mutableListOf<Pair<String, String>>()
    /**
     * The sinks of live room subscriptions; membership() delivers to each of them.
     */
    val roomSinks = mutableListOf<RoomSink>()

    /** Another member's device joins the room's call ([joined]) or leaves it, as the room's state tells the engine. */
    fun membership(user: String, joined: Boolean) {
        // For user bob, a join sends device id BOB, state key _@bob:chat.example_BOB_m.call and
        // event id $bob; a leave sends the same event with empty content.
        val content = if (joined) """{"application":"m.call","device_id":"${user.uppercase()}"}""" else "{}"
        val event = FfiEventIn("\$$user", "@$user:chat.example", "org.gallarel.msc3401.call.member", "_@$user:chat.example_${user.uppercase()}_m.call", content)
        // Iterates over a copy, so a sink that cancels its subscription while handling the event
        // does not change the list being walked. The event goes in the second list, with an empty
        // first list.
        roomSinks.toList().forEach { it.onEvents(emptyList(), listOf(event)) }
    }

    override suspend fun sendStateEvent(roomId: String, eventType: String, stateKey: String, contentJson: String): String {
        // When a refusal is set, every send throws a forbidden failure carrying it as the message,
        // before anything is recorded.
        refusal?.let { throw FfiBackendException.Failed("M_FORBIDDEN", 403u, null, true, it) }
        stateEvents += eventType to contentJson
        // The returned id counts the recorded events, so the first send returns $state1.
        return "\$state${stateEvents.size}"
    }

    override fun subscribeRoom(roomId: String, subjects: FfiRoomSubjects, sink: RoomSink): BackendSubscription {
        roomSinks += sink
        return object : BackendSubscription {
            override fun cancel() {
                // Removes the sink, so later membership() calls no longer reach it.
                roomSinks -= sink
            }
            override val isCancelled = false
        }
    }

    /**
     * The same local user and device for every test.
     */
    override fun ownUserId() = "@alice:chat.example"
    override fun ownDeviceId() = "ALICEDEVICE"
    /**
     * The remaining members throw IllegalStateException, so a test that reaches any of them fails.
     */
    override suspend fun livekitToken(request: FfiLiveKitTokenRequest) = error("unused")
    override suspend fun openidToken() = error("unused")
    override suspend fun rtcTransports() = error("unused")
    override suspend fun sendToDeviceMessage(recipients: List<FfiToDeviceRecipient>, eventType: String, contentJson: String) = error("unused")
    override suspend fun sendRoomEvent(roomId: String, eventType: String, contentJson: String) = error("unused")
    override suspend fun cancelDelayedEvent(roomId: String, delayId: String) = error("unused")
    override suspend fun relations(roomId: String, eventId: String, relationType: String, eventType: String) = error("unused")
    override suspend fun restartDelayedEvent(roomId: String, delayId: String) = error("unused")
    override suspend fun redactEvent(roomId: String, eventId: String, reason: String) = error("unused")
    override fun subscribeToDevice(eventTypes: List<String>, sink: ToDeviceSink) = error("unused")
    override suspend fun sendStickyEvent(roomId: String, eventType: String, contentJson: String, stickyDurationMs: ULong) = error("unused")
    override suspend fun sendDelayedStateEvent(roomId: String, eventType: String, stateKey: String, contentJson: String, delayMs: ULong) = error("unused")
    override suspend fun sendDelayedStickyEvent(roomId: String, eventType: String, contentJson: String, stickyDurationMs: ULong, delayMs: ULong) = error("unused")
}

/** A native call controller over [backend], running in [scope]; [options] as the host sets them. */
internal fun TestScope.controller(
    backend: MatrixBackend,
    scope: CoroutineScope = backgroundScope,
    options: ElementCallOptions = ElementCallOptions(),
): DefaultElementCallController {
    // The controller uses the Robolectric application as its context.
    val context = RuntimeEnvironment.getApplication()
    // The RTC client runs on a StandardTestDispatcher that shares the test's scheduler, so its
    // coroutines run only as the test advances virtual time. The default scope is backgroundScope,
    // which is cancelled when the test ends.
    return DefaultElementCallController(
    callData = ElementCallData("!room:chat.example", isAudioCall = true),
    scope = scope,
    platform = ElementCallPlatform(context),
    rtcClient = RustMatrixRtcClient(backend, scope, StandardTestDispatcher(testScheduler)),
    audioDeviceController = CallAudioDeviceController(context),
    lifecycleListener = object : ElementCallLifecycleListener {
        // The app always counts as being in the foreground.
        override val isAppInForeground = MutableStateFlow(true)
    },
    soundEffectRenderer = null,
    storedPreferences = ElementCallStoredPreferences(
        DefaultElementCallPreferencesStore(context.getSharedPreferences("element_call_controller_test", Context.MODE_PRIVATE)),
    ),
    options = options,
    reactionCatalogue = emptyList(),
    )
}

