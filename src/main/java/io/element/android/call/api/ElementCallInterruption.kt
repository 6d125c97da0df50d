package io.element.android.call.api

import io.element.android.call.api.rtc.MatrixRtcConnectionState
import io.element.android.call.api.rtc.MatrixRtcInterruptions
import io.element.android.call.api.rtc.MatrixRtcSignallingHealth
import io.element.android.call.api.rtc.`MatrixRtcSignallingHealth$Unreachable`
import io.element.android.call.api.rtc.health.MatrixRtcInterruption

/** Turns the call's signalling health and interruption signals into the entries the call screen lists. */
class ElementCallInterruption private constructor() {
    companion object {
        /**
         * One entry per active signal, in this order: signalling, own membership, own media, then
         * members reconnecting, unreachable, failing to decrypt and unmappable. No interruptions
         * and a reachable signalling give an empty list.
         */
        fun entries(health: MatrixRtcSignallingHealth, interruptions: MatrixRtcInterruptions?): List<MatrixRtcInterruption> = buildList {
            if (health is `MatrixRtcSignallingHealth$Unreachable`) {
                add(MatrixRtcInterruption.SignallingUnreachable(health.sinceMs))
            }
            if (interruptions == null) return@buildList
            if (interruptions.isOwnMembershipLapsed) add(MatrixRtcInterruption.OwnMembershipLapsed)
            if (interruptions.ownMedia != MatrixRtcConnectionState.CONNECTED) {
                add(MatrixRtcInterruption.OwnMedia(interruptions.ownMedia))
            }
            interruptions.membersReconnecting.forEach { add(MatrixRtcInterruption.MemberReconnecting(it)) }
            interruptions.membersUnreachable.forEach { add(MatrixRtcInterruption.MemberUnreachable(it)) }
            interruptions.unableToDecrypt.forEach { add(MatrixRtcInterruption.UnableToDecrypt(it.memberId)) }
            interruptions.unmappable.forEach { add(MatrixRtcInterruption.Unmappable(it.memberId)) }
        }
    }
}
