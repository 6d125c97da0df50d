package io.element.android.libraries.matrix.api.experience

import kotlinx.coroutines.flow.MutableSharedFlow
import java.util.Collections
import java.util.LinkedHashSet

/**
 * In-process bus for TuBody pulse gestures.
 */
object TuBodyPulseBus {

    // ── Pulse transport ─────────────────────────────────────────────────────

    /** Known pulse gesture types. */
    val VALID_GESTURES = setOf(
        "pulse",
        "hug",
        "wave",
        "handshake",
        "kiss",
        "high_five",
    )

    /**
     * An incoming pulse gesture event from a Matrix room.
     */
    data class IncomingPulseEvent(
        val pulseId: String,
        val gestureType: String,
        val fromUserId: String,
        val fromDisplayName: String,
        val targetUserId: String?,
        val receivedAtMillis: Long = System.currentTimeMillis(),
    )

    /**
     * In-process broadcast of incoming pulse gestures.
     *
     * Extra buffer of 8 lets bursts of pulses be emitted without suspending.
     */
    val _events = MutableSharedFlow<IncomingPulseEvent>(extraBufferCapacity = 8)

    /**
     * Set to track seen pulse IDs for deduplication.
     */
    val seenPulseIds = Collections.synchronizedSet<String>(
        LinkedHashSet<String>()
    )
}
