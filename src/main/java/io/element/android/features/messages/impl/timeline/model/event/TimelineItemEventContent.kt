package io.element.android.features.messages.impl.timeline.model.event

/**
 * The content of a timeline event, as shown.
 */
interface TimelineItemEventContent
