package io.element.android.features.messages.impl.timeline.model.virtual

/**
 * The model of a virtual timeline item (an item that is not an event).
 */
interface TimelineItemVirtualModel
