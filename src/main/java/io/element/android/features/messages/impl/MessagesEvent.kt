package io.element.android.features.messages.impl

import io.element.android.features.messages.impl.actionlist.model.TimelineItemAction
import io.element.android.features.messages.impl.timeline.model.TimelineItem
import io.element.android.libraries.matrix.api.timeline.item.event.EventOrTransactionId

/** What the room screen asks of its presenter. */
sealed interface MessagesEvent {
    /** Adds the user's reaction [emoji] to the event, or takes it back. */
    data class ToggleReaction(val eventOrTransactionId: EventOrTransactionId, val emoji: String) : MessagesEvent

    /** Runs [action] on [event] (reply, edit, delete, pin, copy, ...). */
    data class HandleAction(val action: TimelineItemAction, val event: TimelineItem.Event) : MessagesEvent

    /** Sends the failed [event] again. */
    data class RetrySend(val event: TimelineItem.Event) : MessagesEvent

    /** Removes the failed [event] instead of sending it. */
    data class AbortSend(val event: TimelineItem.Event) : MessagesEvent
}
