package io.element.android.libraries.matrix.api.timeline.item.event

import io.element.android.libraries.matrix.api.core.EventId

/**
 * A timeline event named by its event id once the server has it, or by the transaction id of a
 * local echo still being sent.
 */
sealed interface EventOrTransactionId {
    data class Event(val eventId: EventId) : EventOrTransactionId

    data class Transaction(val transactionId: String) : EventOrTransactionId
}
