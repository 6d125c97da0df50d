/*
 * Lists the ways a call can end. Every case is a singleton except ConnectionClosed, which also
 * carries a loss reason and a message.
 */
package org.gallarel.rtc

sealed class FfiCallEnd {
    object Empty : FfiCallEnd()

    object OthersLeft : FfiCallEnd()

    object Left : FfiCallEnd()

    object SlotClosed : FfiCallEnd()

    object Unanswered : FfiCallEnd()

    object Declined : FfiCallEnd()

    object RingNotSent : FfiCallEnd()

    data class ConnectionClosed(val reason: FfiConnectionLossReason, val message: String) : FfiCallEnd() {
        companion object
    }

    companion object
}
