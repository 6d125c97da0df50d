package io.element.android.libraries.matrix.api.timeline

import io.element.android.libraries.matrix.api.core.EventId
import io.element.android.libraries.matrix.api.timeline.item.event.EventTimelineItem

/** An item of a timeline: an event, or anything else the timeline shows between events. */
sealed interface MatrixTimelineItem {
    data class Event(val uniqueId: String, val event: EventTimelineItem) : MatrixTimelineItem {
        val eventId: EventId? = event.eventId
    }

    data object Other : MatrixTimelineItem
}
