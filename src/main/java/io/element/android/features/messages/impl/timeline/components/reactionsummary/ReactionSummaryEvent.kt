package io.element.android.features.messages.impl.timeline.components.reactionsummary

import io.element.android.libraries.matrix.api.core.EventId
import io.element.android.libraries.matrix.api.timeline.item.event.EventReaction

/** What the summary of an event's reactions is told. */
sealed interface ReactionSummaryEvent {
    /** Show who reacted to [eventId], opened on the reaction [key]. */
    data class ShowReactionSummary(val eventId: EventId, val key: String, val reactions: List<EventReaction>) : ReactionSummaryEvent

    data object Clear : ReactionSummaryEvent
}
