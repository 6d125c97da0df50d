package io.element.android.call.api.rtc

/** One entry of the roster the stage shows. */
interface MatrixRtcEffectiveRosterEntry {
    /** A member seen in signalling that no tile can show. */
    data class Unmappable(val memberId: MatrixRtcMemberId) : MatrixRtcEffectiveRosterEntry
}
