package io.element.android.features.messages.impl.timeline.model.virtual

/**
 * The read marker: where the unread items start.
 */
data object TimelineItemReadMarkerModel : TimelineItemVirtualModel
