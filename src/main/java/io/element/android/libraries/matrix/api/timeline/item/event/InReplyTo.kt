package io.element.android.libraries.matrix.api.timeline.item.event

/**
 * The event a message replies to, as far as it is known: loaded, being loaded, failed or not
 * loaded. Every state carries the replied-to event's id.
 */
sealed interface InReplyTo {
    val eventId: String

    /** [content] and [senderProfile] are the mapped content and profile of the replied-to event. */
    data class Ready(
        val content: Any?,
        val senderId: String,
        val senderProfile: Any?,
        override val eventId: String,
    ) : InReplyTo

    data class Error(val message: String, override val eventId: String) : InReplyTo

    data class Pending(override val eventId: String) : InReplyTo

    data class NotLoaded(override val eventId: String) : InReplyTo
}
