// Stand-in for the call engine's binding (org.gallarel.rtc): the native media engine and SFU are absent here.
// A room's call slot: joins publish this device's call membership through the app's backend, and the
// memberships of the room are tracked from the call-member state events the backend delivers. No media flows.
package org.gallarel.rtc

import org.json.JSONObject

class RtcRoom(
    private val backend: MatrixBackend,
    private val roomId: String,
) : AutoCloseable {
    private val participants = LinkedHashMap<String, FfiParticipant>()
    private var subscription: BackendSubscription? = null
    private var call: RtcCall? = null
    private var destroyed = false

    /** Counts the changes of the call's memberships. */
    internal val changes = kotlinx.coroutines.flow.MutableStateFlow(0)

    private val sink = object : RoomSink {
        override fun onEvents(timelineItems: List<FfiTimelineEvent>, stateItems: List<FfiEventIn>) {
            stateItems.filter { it.eventType in CALL_MEMBER_TYPES && it.stateKey != null }.forEach { applyMembership(it) }
        }

        override fun onStateEvents(roomId: String, eventIds: List<String>) {
            synchronized(participants) { participants.values.removeAll { it.memberId in eventIds } }
            changes.value++
        }
    }

    private fun subscribe() = synchronized(this) {
        if (subscription == null) {
            subscription = backend.subscribeRoom(roomId, FfiRoomSubjects(CALL_MEMBER_TYPES.toList(), emptyList()), sink)
        }
    }

    /** Publishes this device's membership in the call; a refusal of the server is a [MatrixRtcFfiException.JoinRefused]. */
    suspend fun joinCall(params: FfiJoinSessionParams): RtcCall {
        synchronized(this) {
            if (destroyed) throw MatrixRtcFfiException.SlotClosed()
        }
        subscribe()
        val userId = backend.ownUserId()
        val deviceId = backend.ownDeviceId()
        val slotId = params.callId.orEmpty()
        val stateKey = "_${userId}_${deviceId}_m.call"
        val content = JSONObject()
            .put("application", "m.call")
            .put("call_id", slotId)
            .put("scope", "m.room")
            .put("device_id", deviceId)
            .put("focus_active", JSONObject().put("type", "livekit").put("focus_selection", "oldest_membership"))
        params.notify?.intent?.let { content.put("m.call.intent", it) }
        params.ring?.intent?.let { content.put("m.call.intent", it) }
        val eventId = try {
            backend.sendStateEvent(roomId, MEMBER_TYPE, stateKey, content.toString())
        } catch (e: FfiBackendException.Failed) {
            throw MatrixRtcFfiException.JoinRefused(e.errcode, e.reason)
        }
        applyMembership(FfiEventIn(eventId, userId, MEMBER_TYPE, stateKey, content.toString()))
        return RtcCall(backend, this, roomId, slotId, stateKey).also { synchronized(this) { call = it } }
    }

    /** The members of the room's call, as the last call-member state events give them. */
    fun participants(): List<FfiParticipant> = synchronized(participants) { participants.values.toList() }

    /** The members of the room's call as they change, whether or not this device is in the call. */
    fun participantsFlow(): kotlinx.coroutines.flow.Flow<List<FfiParticipant>> {
        subscribe()
        return kotlinx.coroutines.flow.flow { changes.collect { emit(participants()) } }
    }

    internal fun applyMembership(event: FfiEventIn) {
        val content = runCatching { JSONObject(event.contentJson) }.getOrNull()
        synchronized(participants) {
            if (content == null || content.length() == 0) {
                participants.remove(event.stateKey)
            } else {
                participants[event.stateKey!!] = FfiParticipant(
                    memberId = event.stateKey!!,
                    userId = event.sender,
                    deviceId = content.optString("device_id").ifEmpty { null },
                    application = content.optString("application").ifEmpty { null },
                )
            }
        }
        changes.value++
    }

    internal fun forget(call: RtcCall) = synchronized(this) { if (this.call === call) this.call = null }

    /** Closes the slot: the joined call is left and no call can be joined any more. */
    suspend fun destroy() {
        val current = synchronized(this) {
            destroyed = true
            call
        }
        current?.leave(null)
        synchronized(this) {
            subscription?.cancel()
            subscription = null
        }
    }

    override fun close() {
        synchronized(this) {
            subscription?.cancel()
            subscription = null
        }
    }

    companion object {
        const val MEMBER_TYPE = "org.gallarel.msc3401.call.member"
        val CALL_MEMBER_TYPES = setOf(MEMBER_TYPE, "m.call.member")
    }
}
