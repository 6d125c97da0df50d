package io.element.android.features.messages.impl.timeline.model.event

/**
 * The content of a call invite of the legacy (one-to-one) call protocol.
 */
data object TimelineItemLegacyCallInviteContent : TimelineItemEventContent
