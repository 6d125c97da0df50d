package io.element.android.call.api.rtc.health

import io.element.android.call.api.rtc.MatrixRtcConnectionState
import io.element.android.call.api.rtc.MatrixRtcMemberId
import io.element.android.call.api.rtc.MatrixRtcTile

/** One interruption of the call that the call screen reports. */
sealed interface MatrixRtcInterruption {
    /** Signalling has been unreachable since [sinceMs]. */
    data class SignallingUnreachable(val sinceMs: Long) : MatrixRtcInterruption

    /** This device's call membership has lapsed. */
    data object OwnMembershipLapsed : MatrixRtcInterruption

    /** This device's media is not connected. */
    data class OwnMedia(val state: MatrixRtcConnectionState) : MatrixRtcInterruption

    /** A member's media is reconnecting. */
    data class MemberReconnecting(val tile: MatrixRtcTile) : MatrixRtcInterruption

    /** A member's media is unreachable. */
    data class MemberUnreachable(val tile: MatrixRtcTile) : MatrixRtcInterruption

    /** A member's media fails to decrypt. */
    data class UnableToDecrypt(val memberId: MatrixRtcMemberId) : MatrixRtcInterruption

    /** A member seen in signalling that no tile can show. */
    data class Unmappable(val memberId: MatrixRtcMemberId) : MatrixRtcInterruption
}
