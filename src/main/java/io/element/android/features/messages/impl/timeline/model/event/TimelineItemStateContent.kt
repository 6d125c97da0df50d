package io.element.android.features.messages.impl.timeline.model.event

/**
 * The content of a state event (membership, room name, ...), shown as its text.
 */
data class TimelineItemStateContent(
    val body: String,
) : TimelineItemEventContent
