package io.element.android.call.impl.rtc

import io.element.android.call.api.rtc.MatrixRtcCall
import io.element.android.call.api.rtc.MatrixRtcCallEvent
import io.element.android.call.api.rtc.MatrixRtcMembership
import io.element.android.call.api.rtc.MatrixRtcReactionKind
import android.content.Context
import io.element.android.call.api.ElementCallDispatchers
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import org.gallarel.rtc.FfiEventIn
import org.gallarel.rtc.FfiLeaveReason
import org.gallarel.rtc.FfiRoomSubjects
import org.gallarel.rtc.FfiTimelineEvent
import org.gallarel.rtc.MatrixBackend
import org.gallarel.rtc.MediaSession
import org.gallarel.rtc.RoomSink
import org.gallarel.rtc.RtcCall
import org.json.JSONObject
import timber.log.Timber

/**
 * A joined MatrixRTC call over the engine's [RtcCall]: leaving, and the room events of the call
 * (reactions, raised hands), which this device sends through the app's [backend] and receives as
 * [events] until it leaves.
 */
class RustMatrixRtcCall(
    private val rtcCall: RtcCall,
    val roomId: String,
    private val backend: MatrixBackend,
) : MatrixRtcCall {
    /** A call of the room's call slot, whose jobs run in [callScope] and end with it. */
    constructor(
        rtcCall: RtcCall,
        roomId: String,
        callScope: CoroutineScope,
        dispatchers: ElementCallDispatchers,
        ffiDispatcher: CoroutineDispatcher,
        context: Context,
    ) : this(rtcCall, roomId, rtcCall.backend()) {
        this.callScope = callScope
    }

    private var callScope: CoroutineScope? = null

    private val left = MutableStateFlow(false)

    val memberId: String get() = rtcCall.memberId()

    /** The members of the call as they change. */
    val memberships: Flow<List<MatrixRtcMembership>> = RustMatrixRtcCallSpecialInlinedMap1(rtcCall.memberships())

    /** The engine's media session of the call. */
    val mediaSession: MediaSession get() = rtcCall.mediaSession()

    private val _events = MutableSharedFlow<MatrixRtcCallEvent>(extraBufferCapacity = 64)

    /** The reactions and hand changes of the call's members, this device's own included. */
    val events: SharedFlow<MatrixRtcCallEvent> = _events.asSharedFlow()

    private val subscription = backend.subscribeRoom(
        roomId,
        FfiRoomSubjects(stateEventTypes = emptyList(), timelineEventTypes = listOf(REACTION_TYPE, HAND_RAISED_TYPE)),
        object : RoomSink {
            override fun onEvents(timelineItems: List<FfiTimelineEvent>, stateItems: List<FfiEventIn>) {
                timelineItems.mapNotNull(::toCallEvent).forEach { _events.tryEmit(it) }
            }

            override fun onStateEvents(roomId: String, eventIds: List<String>) = Unit
        },
    )

    /** A room event of this call (same call id) as a call event; anything else is null. */
    private fun toCallEvent(event: FfiTimelineEvent): MatrixRtcCallEvent? {
        val content = runCatching { JSONObject(event.contentJson) }.getOrNull() ?: return null
        if (content.optString("call_id") != rtcCall.slotId()) return null
        val memberId = content.optString("member_id").takeIf { it.isNotEmpty() } ?: return null
        return when (event.eventType) {
            REACTION_TYPE -> {
                val name = content.optString("name")
                MatrixRtcCallEvent.Reaction(memberId = memberId, emoji = content.optString("emoji"), name = name, sound = name)
            }
            HAND_RAISED_TYPE -> if (content.optBoolean("raised")) {
                MatrixRtcCallEvent.HandRaised(memberId)
            } else {
                MatrixRtcCallEvent.HandLowered(memberId)
            }
            else -> null
        }
    }

    /** Raises or lowers this device's hand in the call. */
    suspend fun setHandRaised(raised: Boolean) {
        val content = JSONObject()
            .put("member_id", rtcCall.memberId())
            .put("call_id", rtcCall.slotId())
            .put("raised", raised)
        backend.sendRoomEvent(roomId, HAND_RAISED_TYPE, content.toString())
        Timber.i("MatrixRTC: hand ${if (raised) "raised" else "lowered"}")
    }

    /** Sends a reaction to the call's members. */
    suspend fun sendReaction(kind: MatrixRtcReactionKind) {
        val content = JSONObject()
            .put("member_id", rtcCall.memberId())
            .put("call_id", rtcCall.slotId())
            .put("name", kind.name)
            .put("emoji", kind.emoji)
        backend.sendRoomEvent(roomId, REACTION_TYPE, content.toString())
    }

    /** Leaves the call; [byUser] tells a hang-up from an end the app decided. A second leave does nothing. */
    suspend fun leave(byUser: Boolean) {
        left.value = true
        subscription.cancel()
        rtcCall.leave(FfiLeaveReason(code = if (byUser) "user_hangup" else "call_ended", reason = null))
        rtcCall.close()
    }

    /** The call's messages until this device leaves; then the flow ends. */
    val incomingMessageFlow: Flow<MatrixRtcCallEvent> = channelFlow {
        val job = launch { events.collect { send(it) } }
        left.first { it }
        job.cancel()
    }

    /** Starts the media of the call; no media engine runs here, so only the join is logged. */
    suspend fun startMediaFeed() {
        Timber.i("MatrixRTC: media of $roomId/${rtcCall.slotId()} has no engine")
    }

    /** Hangs up: leaves the call as the app's decision. */
    suspend fun hangUp() = leave(byUser = false)

    /** Leaves the call if still in it and ends its jobs. */
    suspend fun close() {
        if (!left.value) leave(byUser = false)
        callScope?.cancel()
    }

    companion object {
        const val REACTION_TYPE = "io.element.call.reaction"
        const val HAND_RAISED_TYPE = "io.element.call.hand_raised"
    }
}
