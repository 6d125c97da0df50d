package io.element.android.features.messages.impl.timeline.model.event

/**
 * The content of a call notification event.
 */
data object TimelineItemRtcNotificationContent : TimelineItemEventContent
