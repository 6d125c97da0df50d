// Stand-in for the call engine's binding (org.gallarel.rtc): the native media engine and SFU are absent here.
// A joined call: its slot and member id; leaving clears the membership, and call keys go to the
// other members' devices as to-device messages through the app's backend.
package org.gallarel.rtc

import org.json.JSONArray
import org.json.JSONObject

class RtcCall internal constructor(
    private val backend: MatrixBackend,
    private val room: RtcRoom,
    private val roomId: String,
    private val slotId: String,
    private val memberId: String,
) : AutoCloseable {
    private var left = false

    private val mediaSession by lazy { MediaSession(backend, room, roomId, slotId, memberId) }

    /** The members of the call as they change. */
    fun memberships() = room.participantsFlow()

    /** The call's media session. */
    fun mediaSession(): MediaSession = mediaSession

    fun slotId(): String = slotId

    /** The app's backend this call sends through. */
    fun backend(): MatrixBackend = backend

    fun memberId(): String = memberId

    fun isLeft(): Boolean = synchronized(this) { left }

    /** Sends this device's media key to the other members' devices; each delivery says whether it failed. */
    suspend fun sendEncryptionKey(key: String, index: Int): List<FfiToDeviceDelivery> {
        val ownUserId = backend.ownUserId()
        val ownDeviceId = backend.ownDeviceId()
        val recipients = room.participants()
            .filter { it.deviceId != null && !(it.userId == ownUserId && it.deviceId == ownDeviceId) }
            .map { FfiToDeviceRecipient(it.userId, it.deviceId!!) }
        if (recipients.isEmpty()) return emptyList()
        val content = JSONObject()
            .put("keys", JSONArray().put(JSONObject().put("index", index).put("key", key)))
            .put("device_id", ownDeviceId)
            .put("call_id", slotId)
            .put("room_id", roomId)
        return backend.sendToDeviceMessage(recipients, KEY_TYPE, content.toString())
    }

    /** Leaves the call: the membership state is emptied. A second leave does nothing. */
    suspend fun leave(reason: FfiLeaveReason?) {
        synchronized(this) {
            if (left) return
            left = true
        }
        val eventId = backend.sendStateEvent(roomId, RtcRoom.MEMBER_TYPE, memberId, "{}")
        room.applyMembership(FfiEventIn(eventId, backend.ownUserId(), RtcRoom.MEMBER_TYPE, memberId, "{}"))
        room.forget(this)
    }

    override fun close() = room.forget(this)

    companion object {
        const val KEY_TYPE = "io.element.call.encryption_keys"
    }
}
