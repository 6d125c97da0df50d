package io.element.android.call.api.rtc

/**
 * The complete set of interruption signals currently active.
 *
 * A [NONE] value means no interruption: the call is in its normal state.
 */
data class MatrixRtcInterruptions(
    val signalling: MatrixRtcSignallingHealth,
    val isOwnMembershipLapsed: Boolean,
    val ownMedia: MatrixRtcConnectionState,
    val membersReconnecting: List<MatrixRtcTile>,
    val membersUnreachable: List<MatrixRtcTile>,
    val unableToDecrypt: List<MatrixRtcUnableToDecrypt>,
    val unmappable: List<MatrixRtcEffectiveRosterEntry.Unmappable>,
) {
    companion object {
        /**
         * Because this is a data class with list fields, equality is structural, so comparing any
         * value with NONE tests that every list is empty, signalling is Reachable, own media is
         * CONNECTED and membership has not lapsed.
         */
        val NONE = MatrixRtcInterruptions(
            signalling = MatrixRtcSignallingHealth.Reachable,
            isOwnMembershipLapsed = false,
            ownMedia = MatrixRtcConnectionState.CONNECTED,
            membersReconnecting = emptyList(),
            membersUnreachable = emptyList(),
            unableToDecrypt = emptyList(),
            unmappable = emptyList(),
        )
    }
}
