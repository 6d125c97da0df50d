package io.element.android.libraries.textcomposer.model

import io.element.android.libraries.matrix.api.core.EventId
import io.element.android.libraries.matrix.api.timeline.item.event.EventOrTransactionId

/**
 * What the composer's next send does: a plain new message, or a special one (the edit of an own
 * message, or a reply to an event), which the composer shows above its text field.
 */
sealed interface MessageComposerMode {
    data object Normal : MessageComposerMode

    sealed interface Special : MessageComposerMode

    /** Replaces the text of the own message [eventOrTransactionId], whose current text is [content]. */
    data class Edit(val eventOrTransactionId: EventOrTransactionId, val content: String) : Special

    /** Answers the event [eventId], whose text is [replyToText]. */
    data class Reply(val eventId: EventId, val replyToText: String) : Special
}
