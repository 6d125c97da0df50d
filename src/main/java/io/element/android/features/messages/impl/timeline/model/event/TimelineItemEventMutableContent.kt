package io.element.android.features.messages.impl.timeline.model.event

/**
 * The content of a timeline event that its sender can still change (edit).
 */
interface TimelineItemEventMutableContent
