package io.element.android.features.messages.impl.timeline.components.reactionsummary

import io.element.android.libraries.matrix.api.core.EventId
import io.element.android.libraries.matrix.api.core.UserId
import io.element.android.libraries.matrix.api.timeline.item.event.EventReaction

/** The summary of one event's reactions while it is shown ([target] is null when it is not). */
data class ReactionSummaryState(
    val target: Summary?,
    val eventSink: (ReactionSummaryEvent) -> Unit,
) {
    /** The reactions of [selectedEventId], the one of [selectedKey] selected first; [senderNames] by user. */
    data class Summary(
        val reactions: List<EventReaction>,
        val selectedKey: String,
        val selectedEventId: EventId,
        val senderNames: Map<UserId, String>,
    )
}
