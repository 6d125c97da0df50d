package io.element.android.features.messages.impl.threads.list

/** Events of the threads list. */
sealed interface ThreadsListEvent {
    /** Reads the room's threads again. */
    data object Refresh : ThreadsListEvent
}
