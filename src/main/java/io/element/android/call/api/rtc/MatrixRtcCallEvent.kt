/*
 * Sealed set of call events, each tied to the member or identity it concerns, so that handlers can
 * match every case exhaustively with `when`.
 */
package io.element.android.call.api.rtc

sealed interface MatrixRtcCallEvent {
    data class ParticipantJoined(
        val memberId: String,
        val userId: String,
        val participantCount: Int,
    ) : MatrixRtcCallEvent

    data class HandRaised(
        val memberId: String,
    ) : MatrixRtcCallEvent

    data class HandLowered(
        val memberId: String,
    ) : MatrixRtcCallEvent

    data class Reaction(
        val memberId: String,
        val emoji: String,
        val name: String,
        val sound: String,
    ) : MatrixRtcCallEvent

    data class UnknownParticipant(
        val identity: String,
    ) : MatrixRtcCallEvent

    /**
     * The key index and both sender fields are nullable, while the reason is always present.
     */
    data class KeyDiscarded(
        val memberId: String,
        val keyIndex: Int?,
        val senderUserId: String?,
        val senderDeviceId: String?,
        val reason: MatrixRtcKeyRejection,
    ) : MatrixRtcCallEvent
}
