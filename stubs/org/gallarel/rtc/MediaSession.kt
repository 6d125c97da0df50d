// Stand-in for the call engine's binding (org.gallarel.rtc): the native media engine and SFU are absent here.
// The media session of a joined call: the tile roster (a person tile for each member of the room's call, from the
// memberships the room tracks, with the hands raised in the call), this device's own tile and the call's
// interruptions, each a subscription read value by value. No media flows: no tile has video or speaks.
package org.gallarel.rtc

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import org.json.JSONObject

class MediaSession internal constructor(
    private val backend: MatrixBackend,
    private val room: RtcRoom,
    private val roomId: String,
    private val slotId: String,
    private val memberId: String,
) {
    /** The raised hands by member id: when each was raised and its place in the queue. */
    private val hands = MutableStateFlow<Map<String, Pair<ULong, UInt>>>(emptyMap())
    private val disconnected = MutableStateFlow(false)

    private val handEvents = backend.subscribeRoom(
        roomId,
        FfiRoomSubjects(stateEventTypes = emptyList(), timelineEventTypes = listOf(HAND_RAISED_TYPE)),
        object : RoomSink {
            override fun onEvents(timelineItems: List<FfiTimelineEvent>, stateItems: List<FfiEventIn>) {
                timelineItems.filter { it.eventType == HAND_RAISED_TYPE }.forEach(::applyHand)
            }

            override fun onStateEvents(roomId: String, eventIds: List<String>) = Unit
        },
    )

    private fun applyHand(event: FfiTimelineEvent) {
        val content = runCatching { JSONObject(event.contentJson) }.getOrNull() ?: return
        if (content.optString("call_id") != slotId) return
        val member = content.optString("member_id").ifEmpty { return }
        hands.value = if (content.optBoolean("raised")) {
            if (member in hands.value) return
            hands.value + (member to (event.originServerTs to (hands.value.size + 1).toUInt()))
        } else {
            // The hands raised later move up one place.
            val lowered = hands.value[member] ?: return
            (hands.value - member).mapValues { (_, hand) ->
                if (hand.second > lowered.second) hand.first to hand.second - 1u else hand
            }
        }
    }

    private fun tile(participant: FfiParticipant): FfiCallTile {
        val hand = hands.value[participant.memberId]
        return FfiCallTile(
            id = FfiTileId(participant.memberId, FfiTileKind.PERSON),
            userId = participant.userId,
            deviceId = participant.deviceId,
            hero = false,
            hasVideo = false,
            microphoneMuted = false,
            speaking = false,
            handRaisedAtMs = hand?.first,
            handRaisedPosition = hand?.second,
            connection = FfiConnectionState.CONNECTED,
            unableToDecryptMemberId = null,
        )
    }

    private fun ownParticipant() = room.participants().firstOrNull { it.memberId == memberId }
        ?: FfiParticipant(memberId, backend.ownUserId(), backend.ownDeviceId(), "m.call")

    /** The call's tiles in the order the members joined. */
    fun roster(): MediaSubscription<FfiTileRoster> = MediaSubscription {
        val tiles = room.participants().map(::tile)
        FfiTileRoster(order = tiles.map { FfiTileRef(it.id, it.userId, it.hero) }, detail = tiles)
    }

    /** This device's tile. */
    fun localState(): MediaSubscription<FfiLocalState> = MediaSubscription {
        FfiLocalState(tile = tile(ownParticipant()), isScreenSharing = false)
    }

    /** What disrupts the call: this device's membership lapses when the room no longer lists it. */
    fun interruptions(): MediaSubscription<FfiInterruptions> = MediaSubscription {
        FfiInterruptions(
            signalling = FfiSignallingHealth.Reachable,
            ownMembershipLapsed = room.participants().none { it.memberId == memberId },
            ownMedia = FfiConnectionState.CONNECTED,
            membersReconnecting = emptyList(),
            membersUnreachable = emptyList(),
            unableToDecrypt = emptyList(),
            unmappable = emptyList(),
        )
    }

    /** Publishes a stream; with no SFU here nothing is sent. */
    fun publish(options: FfiPublishOptions) = Unit

    /**
     * The stage's detail window (the roster positions [first] to [last] and [tileIds]): video and
     * stats would be received for these; with no SFU here nothing is.
     */
    fun setDetailWindow_t3GQkyU(first: Int, last: Int, tileIds: List<FfiTileId>) = Unit

    /** Ends the session: its subscriptions end. */
    fun disconnect() {
        handEvents.cancel()
        disconnected.value = true
    }

    /** Values of the session read one after the other: each [next] waits for a change, null once the session ended. */
    inner class MediaSubscription<T : Any> internal constructor(private val read: () -> T) {
        private var last: T? = null

        suspend fun next(): T? {
            val value = combine(room.changes, hands, disconnected) { _, _, ended -> if (ended) null else read() }
                .first { it == null || it != last }
            last = value
            return value
        }
    }

    companion object {
        const val HAND_RAISED_TYPE = "io.element.call.hand_raised"
    }
}
