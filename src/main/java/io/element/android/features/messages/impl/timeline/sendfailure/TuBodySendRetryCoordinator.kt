package io.element.android.features.messages.impl.timeline.sendfailure

import dev.zacsweers.metro.AppScope
import dev.zacsweers.metro.Inject
import dev.zacsweers.metro.SingleIn
import io.element.android.features.messages.impl.timeline.model.TimelineItem
import io.element.android.libraries.matrix.api.core.RoomId
import io.element.android.libraries.matrix.api.timeline.item.SendTarget
import io.element.android.libraries.matrix.api.timeline.item.event.EventOrTransactionId
import io.element.android.libraries.matrix.api.timeline.item.event.LocalEventSendState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Coordinator for explicit send-failure actions (retry and abort).
 *
 * Two rooms can contain different items with the same local transaction id, so the in-flight sets
 * are keyed by room + event/transaction id.
 */
@Inject
@SingleIn(AppScope::class)
class TuBodySendRetryCoordinator {
    /**
     * Data class equality makes both fields part of the key.
     */
    private data class RetryKey(
        val roomId: RoomId,
        val eventOrTransactionId: EventOrTransactionId,
    )

    sealed interface RetryOutcome {
        data object IgnoredNotFailed : RetryOutcome
        data object IgnoredAlreadyInFlight : RetryOutcome
        data class Completed(val result: Result<Unit>) : RetryOutcome
    }

    private val mutex = Mutex()
    private val inFlightRetries = MutableStateFlow<Set<RetryKey>>(emptySet())
    /**
     * Only read or changed while holding mutex, and never exposed.
     */
    private val inFlightAborts = mutableSetOf<RetryKey>()

    /**
     * Exposes the event/transaction ids of the retries currently in flight in [roomId].
     * Empty when no retry is in flight.
     */
    fun inFlightRetriesFlow(roomId: RoomId): Flow<Set<EventOrTransactionId>> =
        inFlightRetries.map { keys ->
            keys.asSequence()
                .filter { it.roomId == roomId }
                .map { it.eventOrTransactionId }
                .toSet()
        }

    /**
     * Run [retry] under single-flight protection. If a retry or an abort for the same `(roomId, eventOrTransactionId)`
     * is already pending we return [RetryOutcome.IgnoredAlreadyInFlight] without invoking [retry] again.
     * Non-Failed events return [RetryOutcome.IgnoredNotFailed].
     */
    @Suppress("ReturnCount")
    suspend fun retry(
        roomId: RoomId,
        event: TimelineItem.Event,
        retry: suspend (transactionId: EventOrTransactionId, target: SendTarget) -> Result<Unit>,
    ): RetryOutcome {
        val pendingSend = event.pendingSend() ?: return RetryOutcome.IgnoredNotFailed
        val (target, state) = pendingSend
        if (state !is LocalEventSendState.Failed) return RetryOutcome.IgnoredNotFailed
        val key = RetryKey(roomId, event.eventOrTransactionId)
        // Check and insert happen under one lock, so two concurrent calls for the same key can't
        // both acquire it.
        val acquired = mutex.withLock {
            // A pending abort blocks new retries, but a pending retry does not block an abort.
            if (key in inFlightRetries.value || key in inFlightAborts) {
                false
            } else {
                // Build a new set instead of mutating in place so the StateFlow sees a different
                // value and emits to inFlightRetriesFlow collectors.
                inFlightRetries.value += key
                true
            }
        }
        if (!acquired) return RetryOutcome.IgnoredAlreadyInFlight
        return try {
            RetryOutcome.Completed(retry(event.eventOrTransactionId, target))
        } finally {
            // Released in finally, so a retry that throws doesn't leave the item marked in flight.
            mutex.withLock {
                inFlightRetries.value -= key
            }
        }
    }

    /**
     * Run [abort] under the same room + event lock. Aborts of the same item are single-flight: while one
     * is pending, a second request returns a successful `false` result without calling [abort] again.
     * When done, the item is also cleared from the in-flight retries.
     */
    suspend fun abort(
        roomId: RoomId,
        event: TimelineItem.Event,
        abort: suspend (transactionId: EventOrTransactionId, target: SendTarget) -> Result<Boolean>,
    ): Result<Boolean> {
        // Items without pending-send info still get aborted, using SendTarget.Event as the target.
        val target = event.pendingSend()?.first ?: SendTarget.Event
        val key = RetryKey(roomId, event.eventOrTransactionId)
        val acquired = mutex.withLock {
            if (key in inFlightAborts) {
                false
            } else {
                inFlightAborts.add(key)
                true
            }
        }
        if (!acquired) return Result.success(false)
        return try {
            abort(event.eventOrTransactionId, target)
        } finally {
            mutex.withLock {
                inFlightAborts.remove(key)
                // An abort also clears the retry marker. If a retry is still running, its own
                // finally removes the key again, which does nothing for an absent element.
                inFlightRetries.value -= key
            }
        }
    }
}
