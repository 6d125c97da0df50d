package io.element.android.features.messages.impl.timeline

import io.element.android.libraries.matrix.api.core.EventId

/**
 * How the timeline's events are drawn where it is provided to them: in a preview or the live
 * screen, the event to highlight, the scale of the message text and whether reactions animate.
 * The default (live, no highlight, scale 1, animated) is built by the merged no-argument lambda.
 */
data class ComposeLocalTimelineEventRendererConfig(
    val isPreview: Boolean,
    val highlightedEventId: EventId?,
    val textScale: Float,
    val animateReactions: Boolean,
)
