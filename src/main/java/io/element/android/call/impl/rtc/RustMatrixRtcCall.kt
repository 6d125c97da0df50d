package io.element.android.call.impl.rtc

import io.element.android.call.api.rtc.MatrixRtcCall
import io.element.android.call.api.rtc.MatrixRtcReactionKind
import org.gallarel.rtc.FfiLeaveReason
import org.gallarel.rtc.MatrixBackend
import org.gallarel.rtc.RtcCall
import org.json.JSONObject
import timber.log.Timber

/**
 * A joined MatrixRTC call over the engine's [RtcCall]: leaving, and the room events this device
 * sends in the call (reactions, its raised hand) through the app's [backend].
 */
class RustMatrixRtcCall(
    private val rtcCall: RtcCall,
    val roomId: String,
    private val backend: MatrixBackend,
) : MatrixRtcCall {
    val memberId: String get() = rtcCall.memberId()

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
        rtcCall.leave(FfiLeaveReason(code = if (byUser) "user_hangup" else "call_ended", reason = null))
        rtcCall.close()
    }

    companion object {
        const val REACTION_TYPE = "io.element.call.reaction"
        const val HAND_RAISED_TYPE = "io.element.call.hand_raised"
    }
}
