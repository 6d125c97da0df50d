/*
 * Defines two holders: Key, a data class that pairs an event or transaction id with an emoji, and
 * Lock, which pairs a Mutex with a mutable users count.
 */
package io.element.android.features.messages.impl.timeline.components

import io.element.android.libraries.matrix.api.timeline.item.event.EventOrTransactionId
import kotlinx.coroutines.sync.Mutex

class TuBodyReactionToggleCoordinator {

    data class Key(
        val eventOrTransactionId: EventOrTransactionId,
        val emoji: String,
    )

    class Lock {
        val mutex = Mutex()
        var users: Int = 0
    }
}
