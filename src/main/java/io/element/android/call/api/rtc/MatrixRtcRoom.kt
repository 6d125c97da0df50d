package io.element.android.call.api.rtc

/** The MatrixRTC side of one room. */
interface MatrixRtcRoom {
    /** Joins the room's call; a failure carries a [MatrixRtcJoinException] where the engine named one. */
    suspend fun joinCall(kind: MatrixRtcCallKind): Result<MatrixRtcCall>
}
