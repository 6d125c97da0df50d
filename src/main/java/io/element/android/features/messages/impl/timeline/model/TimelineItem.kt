package io.element.android.features.messages.impl.timeline.model

import io.element.android.features.messages.impl.timeline.model.event.TimelineItemEventContent
import io.element.android.features.messages.impl.timeline.model.virtual.TimelineItemVirtualModel
import io.element.android.libraries.matrix.api.core.EventId
import io.element.android.libraries.matrix.api.core.UserId
import io.element.android.libraries.matrix.api.timeline.item.SendTarget
import io.element.android.libraries.matrix.api.timeline.item.event.EventOrTransactionId
import io.element.android.libraries.matrix.api.timeline.item.event.EventReaction
import io.element.android.libraries.matrix.api.timeline.item.event.InReplyTo
import io.element.android.libraries.matrix.api.timeline.item.event.LocalEventSendState
import kotlinx.collections.immutable.ImmutableList

/**
 * An item of the shown timeline: an event, a group of events shown together, or a virtual item
 * (day separator, read marker, ...).
 */
sealed interface TimelineItem {
    /** The id that stays the same while the item lives (list key). */
    fun identifier(): String

    data class Virtual(
        val id: String,
        val model: TimelineItemVirtualModel,
    ) : TimelineItem {
        override fun identifier(): String = id
    }

    data class Event(
        val id: String,
        @JvmField val eventId: EventId?,
        val eventOrTransactionId: EventOrTransactionId,
        val senderId: UserId,
        val isMine: Boolean,
        @JvmField val content: TimelineItemEventContent,
        @JvmField val sentTimeMillis: Long,
        val inReplyTo: InReplyTo? = null,
        /** Send state while the event is local (not yet remote); null once it is remote. */
        val localSendState: LocalEventSendState? = null,
        /** The sender's display name, when known. */
        val senderDisplayName: String? = null,
        /** The reactions to the event, by key. */
        val reactions: List<EventReaction> = emptyList(),
        /** The number of replies in the thread this event starts (0: none; the row shows no thread summary). */
        val threadReplyCount: Int = 0,
    ) : TimelineItem {
        override fun identifier(): String = id

        /** What a pending local send concerns and its state; null when nothing is pending. */
        fun pendingSend(): Pair<SendTarget, LocalEventSendState>? =
            localSendState?.let { SendTarget.Event to it }

        /** This event without its in-reply-to target when that target is one of [hiddenEventIds]. */
        fun sanitizeInReplyTo(hiddenEventIds: Set<EventId>): Event {
            val replyTo = inReplyTo ?: return this
            return if (EventId(replyTo.eventId) in hiddenEventIds) copy(inReplyTo = null) else this
        }
    }

    data class GroupedEvents(
        val id: String,
        val events: ImmutableList<Event>,
        val aggregatedReadReceipts: ImmutableList<ReadReceiptData>,
    ) : TimelineItem {
        override fun identifier(): String = id
    }
}
