/*
 * Maps one SDK timeline event to the timeline's own event item. create copies the event's ids,
 * sender, time, reply, send state, profile name, reactions and thread count, and hands the raw
 * content to content, which picks the shown content type. The chosen id is the event id when there
 * is one and otherwise a transaction id, so local echoes still get a key. Neither method keeps
 * state, so calls may come in any order.
 */
package io.element.android.features.messages.impl.timeline.factories.event

import io.element.android.features.location.api.Location
import io.element.android.features.messages.impl.timeline.model.TimelineItem
import io.element.android.features.messages.impl.timeline.model.event.TimelineItemEventContent
import io.element.android.features.messages.impl.timeline.model.event.TimelineItemImageContent
import io.element.android.features.messages.impl.timeline.model.event.TimelineItemLocationContent
import io.element.android.features.messages.impl.timeline.model.event.TimelineItemRedactedContent
import io.element.android.features.messages.impl.timeline.model.event.TimelineItemStateContent
import io.element.android.features.messages.impl.timeline.model.event.TimelineItemTextContent
import io.element.android.features.messages.impl.timeline.model.event.TimelineItemVoiceContent
import io.element.android.libraries.matrix.api.core.EventId
import io.element.android.libraries.matrix.api.core.UserId
import io.element.android.libraries.matrix.api.media.MediaSource
import io.element.android.libraries.matrix.api.timeline.MatrixTimelineItem
import io.element.android.libraries.matrix.api.timeline.item.event.EventContent
import io.element.android.libraries.matrix.api.timeline.item.event.EventOrTransactionId
import io.element.android.libraries.matrix.api.timeline.item.event.MessageContent
import io.element.android.libraries.matrix.api.timeline.item.event.PollContent
import io.element.android.libraries.matrix.api.timeline.item.event.ProfileDetails
import io.element.android.libraries.matrix.api.timeline.item.event.RedactedContent
import io.element.android.libraries.matrix.api.timeline.item.event.UnknownContent
import kotlin.time.Duration.Companion.milliseconds

/**
 * Turns an event of the SDK's timeline into the item the timeline shows: its content as shown,
 * its sender, time, reply and send state.
 */
class TimelineItemEventFactory {
    /** What the graph builds the factory from ([Impl] keeps the graph's providers). */
    interface Creator {
        fun create(): TimelineItemEventFactory

        typealias Impl = `TimelineItemEventFactory$Creator$Impl`
    }

    /**
     * The item's id is always the SDK's uniqueId, while eventOrTransactionId falls back in order:
     * event id, then transaction id, then uniqueId. For example, a local echo with no event id but
     * a transaction id gets Transaction(that id), and with neither it gets Transaction(uniqueId).
     * The display name is read only from a Ready profile and is null otherwise.
     */
    fun create(item: MatrixTimelineItem.Event): TimelineItem.Event {
        val event = item.event
        val eventOrTransactionId = event.eventId?.let { EventOrTransactionId.Event(it) }
            ?: EventOrTransactionId.Transaction(event.transactionId ?: item.uniqueId)
        return TimelineItem.Event(
            id = item.uniqueId,
            eventId = event.eventId,
            eventOrTransactionId = eventOrTransactionId,
            senderId = event.sender ?: UserId(""),
            isMine = event.isOwn,
            content = content(event.content, event.eventId),
            sentTimeMillis = event.timestamp,
            inReplyTo = event.inReplyTo,
            localSendState = event.localSendState,
            senderDisplayName = (event.senderProfile as? ProfileDetails.Ready)?.displayName,
            reactions = event.reactions,
            threadReplyCount = event.threadReplyCount,
        )
    }

    /**
     * Message content is tested in a fixed order and the first match wins: a parseable geo URI
     * makes a location, then a url with msgType m.image makes an image, then a url with m.audio
     * and the voice flag makes a voice message, else text. So an m.audio message without the voice
     * flag, or an image without a url, shows as text. Voice falls back to VOICE_MIME_TYPE and to a
     * zero duration when those are null.
     */
    private fun content(content: EventContent, eventId: EventId?): TimelineItemEventContent = when (content) {
        is MessageContent -> content.geoUri?.let(Location::fromGeoUri)?.let { TimelineItemLocationContent(content.body, it, content.locationDescription) }
            ?: content.url?.takeIf { content.msgType == IMAGE_TYPE }?.let { TimelineItemImageContent(content.body, MediaSource(it)) }
            ?: content.url?.takeIf { content.msgType == AUDIO_TYPE && content.isVoice }?.let {
                TimelineItemVoiceContent(eventId, content.body, MediaSource(it), content.mimeType ?: VOICE_MIME_TYPE, (content.durationMillis ?: 0L).milliseconds)
            }
            ?: TimelineItemTextContent(content.body, content.formattedBody, content.isEdited, content.msgType)
        is PollContent -> TimelineItemTextContent(content.question, null, false, POLL_TYPE)
        // Matched by equality rather than by an is-check.
        RedactedContent -> TimelineItemRedactedContent
        is UnknownContent -> TimelineItemStateContent(content.eventType)
        else -> TimelineItemStateContent(content.toString())
    }

    private companion object {
        /**
         * Poll questions show as text with this msgType, which sets them apart from other text.
         */
        const val POLL_TYPE = "org.matrix.msc3381.poll.start"
        const val IMAGE_TYPE = "m.image"
        const val AUDIO_TYPE = "m.audio"
        const val VOICE_MIME_TYPE = "audio/ogg"
    }
}
