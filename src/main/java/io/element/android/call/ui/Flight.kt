package io.element.android.call.ui

import io.element.android.call.api.rtc.MatrixRtcReaction

/**
 * A reaction bubble flying over the call stage: [appearedAtNanos] is the frame time of its first
 * frame, null until the frame callback (SpeakingPulsesPulses21Lambda0) stamps it.
 */
internal data class Flight(
    val bubble: ElementCallReactionBubbleData,
    val appearedAtNanos: Long? = null,
)

/**
 * The frame callback's pruning rule: a flight is over once it has flown for its delivery spread
 * plus [MatrixRtcReaction.LIFETIME]. The callback prunes with [classId] 12 after stamping new
 * flights and with 13 when it only prunes; a flight not yet stamped is kept either way.
 */
@Suppress("UNUSED_PARAMETER")
internal fun flowDelayPredicate(frameNanos: Long, classId: Int): (Flight) -> Boolean = { flight ->
    val appearedAt = flight.appearedAtNanos
    appearedAt != null && frameNanos - appearedAt >= (flight.bubble.spread + MatrixRtcReaction.LIFETIME).inWholeNanoseconds
}
