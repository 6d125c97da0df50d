package io.element.android.libraries.matrix.api.room

import io.element.android.libraries.matrix.api.core.EventId

/** Which timeline of a room to open besides the live one. */
sealed interface CreateTimelineParams {
    /** The thread whose root event is [threadRootId]. */
    data class Threaded(val threadRootId: EventId) : CreateTimelineParams

    /** The timeline around the event [focusedEventId]. */
    data class Focused(val focusedEventId: EventId) : CreateTimelineParams
}
