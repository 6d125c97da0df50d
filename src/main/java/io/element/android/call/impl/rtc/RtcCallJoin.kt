package io.element.android.call.impl.rtc

import io.element.android.call.api.rtc.MatrixRtcCallKind
import org.gallarel.rtc.FfiGroupNotify
import org.gallarel.rtc.FfiJoinSessionParams
import org.gallarel.rtc.FfiRingConfig
import org.gallarel.rtc.RtcCall
import org.gallarel.rtc.RtcRoom

/** Joins the call of [rtcRoom] with the notification or ring of [kind], in the call [callId] (the room's call when null). */
suspend fun rtcCall(rtcRoom: RtcRoom, kind: FfiJoinSessionParams, callId: String?): RtcCall =
    rtcRoom.joinCall(kind.copy(callId = callId))

/** The join parameters of this kind: a group call's room notification, or a direct call's ring. */
fun MatrixRtcCallKind.toFfi(): FfiJoinSessionParams = when (this) {
    is MatrixRtcCallKind.Group -> FfiJoinSessionParams(
        notify = notify?.let { FfiGroupNotify(intent = it.intent.name.lowercase(), mentionUserIds = it.mentionUserIds.map(Any?::toString)) },
    )
    is MatrixRtcCallKind.Direct -> FfiJoinSessionParams(
        ring = ring?.let { FfiRingConfig(lifetimeMs = it.lifetimeMs?.toULong(), intent = it.intent.name.lowercase()) },
    )
}
