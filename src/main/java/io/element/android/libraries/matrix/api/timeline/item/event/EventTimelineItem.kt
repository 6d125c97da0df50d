package io.element.android.libraries.matrix.api.timeline.item.event

import io.element.android.libraries.matrix.api.core.EventId

/** An event of a timeline: its id (none yet for a local echo) and its content. */
data class EventTimelineItem(
    val eventId: EventId?,
    val content: EventContent,
)
