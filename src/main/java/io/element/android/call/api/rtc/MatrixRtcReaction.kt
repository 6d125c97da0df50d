package io.element.android.call.api.rtc

import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds

/**
 * One live in-call reaction (hand or emoji).
 *
 * [id] identifies the reaction so simultaneous reactions are never collapsed.
 * [memberId] is the reacting participant's identity; [userId] is the
 * reacting user. [spread] is the reaction's per-instance spread duration.
 */
data class MatrixRtcReaction(
    val id: Long,
    val memberId: String,
    val userId: String,
    val emoji: String,
    val spread: Duration,
) {
    /**
     * VISIBLE_FOR (3 s) is shorter than LIFETIME (4 s), so the UI hides a reaction one second
     * before its hard expiry.
     */
    companion object {
        /** How long the UI shows a reaction. */
        val VISIBLE_FOR = 3.seconds

        /** Hard expiry of a reaction. */
        val LIFETIME = 4.seconds
    }
}
