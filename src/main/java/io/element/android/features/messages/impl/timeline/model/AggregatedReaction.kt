package io.element.android.features.messages.impl.timeline.model

/** A reaction to an event as the timeline groups it: its [key], highlighted when the user's own reaction is among it. */
data class AggregatedReaction(val key: String, val isHighlighted: Boolean)
