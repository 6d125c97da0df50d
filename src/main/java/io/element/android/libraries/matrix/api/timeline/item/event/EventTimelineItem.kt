package io.element.android.libraries.matrix.api.timeline.item.event

import io.element.android.libraries.matrix.api.core.EventId
import io.element.android.libraries.matrix.api.core.UserId

/**
 * An event of a timeline: its id (none yet for a local echo) and its content, with who sent it
 * and when, the reactions to it, the event it replies to and the number of replies in the thread it starts.
 */
data class EventTimelineItem(
    val eventId: EventId?,
    val content: EventContent,
    val sender: UserId? = null,
    val senderProfile: ProfileDetails = ProfileDetails.Unavailable,
    val isOwn: Boolean = false,
    val timestamp: Long = 0L,
    val reactions: List<EventReaction> = emptyList(),
    val inReplyTo: InReplyTo? = null,
    val transactionId: String? = null,
    val localSendState: LocalEventSendState? = null,
    val threadReplyCount: Int = 0,
)

/** The reactions with [key] to an event, by their senders. */
data class EventReaction(val key: String, val senders: List<UserId>)
