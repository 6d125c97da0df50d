package io.element.android.features.messages.impl.timeline.model.event

/**
 * The content of a redacted (deleted) event.
 */
data object TimelineItemRedactedContent : TimelineItemEventContent
