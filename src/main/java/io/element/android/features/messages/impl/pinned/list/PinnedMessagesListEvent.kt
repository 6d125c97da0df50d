package io.element.android.features.messages.impl.pinned.list

import io.element.android.libraries.matrix.api.core.EventId

/** Events of the pinned messages list. */
sealed interface PinnedMessagesListEvent {
    data class Unpin(val eventId: EventId) : PinnedMessagesListEvent

    data object Refresh : PinnedMessagesListEvent
}
