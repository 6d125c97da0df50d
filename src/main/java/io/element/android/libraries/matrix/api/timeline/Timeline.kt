package io.element.android.libraries.matrix.api.timeline

import io.element.android.libraries.matrix.api.core.EventId

/**
 * A room's timeline: the live one, one focused on an event, or a thread's.
 */
interface Timeline : AutoCloseable {
    sealed interface Mode {
        data object Live : Mode

        data class Thread(val threadRootId: EventId) : Mode
    }

    enum class PaginationDirection {
        BACKWARDS,
        FORWARDS,
    }

    data class PaginationStatus(
        @JvmField val isPaginating: Boolean,
        @JvmField val hasMoreToLoad: Boolean,
    )
}
