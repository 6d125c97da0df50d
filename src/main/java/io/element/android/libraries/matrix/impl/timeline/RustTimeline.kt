/*
 * Adapts the SDK's timeline to the app's Timeline interface. Items come from itemsFlow, which
 * rebuilds the SDK's list from its diffs. Each snapshot is mapped item by item: message-like
 * events become Event items with content, sender, reactions, reply and send state, and everything
 * else becomes Other. Send, edit, reaction, poll, pin and pagination calls go straight to the SDK
 * inside runCatching, so an SDK exception comes back as a failed Result. Ids are converted to the
 * SDK's form at each call by toFfi.
 */
package io.element.android.libraries.matrix.impl.timeline

import io.element.android.libraries.matrix.api.core.EventId
import io.element.android.libraries.matrix.api.core.UserId
import io.element.android.libraries.matrix.api.room.join.JoinRule
import io.element.android.libraries.matrix.api.poll.PollKind
import io.element.android.libraries.matrix.api.timeline.MatrixTimelineItem
import io.element.android.libraries.matrix.api.timeline.Timeline
import io.element.android.libraries.matrix.api.timeline.item.event.EventOrTransactionId
import io.element.android.libraries.matrix.api.timeline.item.event.EventTimelineItem
import io.element.android.libraries.matrix.api.timeline.item.SendTarget
import io.element.android.libraries.matrix.api.timeline.item.event.EventReaction
import io.element.android.libraries.matrix.api.timeline.item.event.InReplyTo
import io.element.android.libraries.matrix.api.timeline.item.event.LocalEventSendState
import io.element.android.libraries.matrix.api.timeline.item.event.MessageContent
import io.element.android.libraries.matrix.api.timeline.item.event.PollContent
import io.element.android.libraries.matrix.api.timeline.item.event.RedactedContent
import io.element.android.libraries.matrix.api.timeline.item.event.UnknownContent
import io.element.android.libraries.matrix.impl.timeline.item.event.map
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.map
import org.gallarel.rustcomponents.sdk.EditedContent
import org.gallarel.rustcomponents.sdk.EmbeddedEventDetails
import org.gallarel.rustcomponents.sdk.EventSendState
import org.gallarel.rustcomponents.sdk.MsgLikeKind
import org.gallarel.rustcomponents.sdk.RoomMessageEventContentWithoutRelation
import org.gallarel.rustcomponents.sdk.TimelineDiff
import org.gallarel.rustcomponents.sdk.TimelineItem
import org.gallarel.rustcomponents.sdk.TimelineListener
import org.gallarel.rustcomponents.sdk.`TimelineItemContent$MsgLike`
import org.gallarel.rustcomponents.sdk.EventOrTransactionId as FfiEventOrTransactionId
import org.gallarel.rustcomponents.sdk.PollKind as FfiPollKind
import org.gallarel.rustcomponents.sdk.Timeline as InnerTimeline

/**
 * A room's timeline over the SDK's [inner] one. Its items are kept up to date from the SDK's
 * differences; messages, polls and other message-like events are mapped with their sender,
 * reactions and reply; items that are no such event (state, membership) show as
 * [MatrixTimelineItem.Other].
 */
class RustTimeline(private val inner: InnerTimeline) : Timeline {
    /** What the timeline needs to know of its room: its creators, whether it is a DM, its join rule and encryption. */
    data class RoomTimelineInfo(
        val creators: List<UserId>,
        val isDm: Boolean,
        val joinRule: JoinRule?,
        val isEncrypted: Boolean?,
    )

    /**
     * Each snapshot from itemsFlow is mapped whole, so every emission is a complete new list
     * rather than a change.
     */
    override val timelineItems: Flow<List<MatrixTimelineItem>> = inner.itemsFlow().map { items -> items.map(::map) }

    /**
     * maxSelections is narrowed to an unsigned byte, so callers keep it within 0..255; for
     * example, 257 would go out as 1.
     */
    override suspend fun createPoll(question: String, answers: List<String>, maxSelections: Int, pollKind: PollKind): Result<Unit> =
        runCatching { inner.createPoll(question, answers, maxSelections.toUByte(), pollKind.toFfi()) }

    /**
     * Same narrowing of maxSelections as createPoll, and pollStartId names the poll being
     * replaced.
     */
    override suspend fun editPoll(
        pollStartId: EventId,
        question: String,
        answers: List<String>,
        maxSelections: Int,
        pollKind: PollKind,
    ): Result<Unit> = runCatching { inner.editPoll(pollStartId.value, question, answers, maxSelections.toUByte(), pollKind.toFfi()) }

    /**
     * toFfi keeps whether the id names a sent event or a local transaction before it goes to the
     * SDK.
     */
    override suspend fun redactEvent(eventOrTransactionId: EventOrTransactionId, reason: String?): Result<Unit> = runCatching {
        inner.redactEvent(eventOrTransactionId.toFfi(), reason)
    }

    override fun close() = inner.close()

    /**
     * Two gates lead to Other: an item that carries no event, and an event whose content is not
     * MsgLike.
     */
    private fun map(item: TimelineItem): MatrixTimelineItem {
        val event = item.asEvent() ?: return MatrixTimelineItem.Other
        val msgLike = (event.content as? `TimelineItemContent$MsgLike`)?.content ?: return MatrixTimelineItem.Other
        // A poll's kind maps UNDISCLOSED to Undisclosed and any other value to Disclosed, the
        // inverse of toFfi below.
        val content = when (val kind = msgLike.kind) {
            is MsgLikeKind.Poll -> PollContent(
                question = kind.question,
                kind = if (kind.kind == FfiPollKind.UNDISCLOSED) PollKind.Undisclosed else PollKind.Disclosed,
                maxSelections = kind.maxSelections.toInt(),
                answers = kind.answers.map { it.text },
            )
            is MsgLikeKind.Message -> MessageContent(
                kind.content.body,
                kind.content.formattedBody,
                kind.content.isEdited,
                kind.content.msgtype,
                kind.content.location?.geoUri,
                kind.content.location?.description,
                kind.content.url,
                kind.content.mimetype,
                kind.content.durationMs,
                kind.content.isVoice,
            )
            MsgLikeKind.Redacted -> RedactedContent
            is MsgLikeKind.Other -> UnknownContent(kind.eventType)
        }
        // A local echo carries a transaction id instead, so for it eventId is null and
        // transactionId is set; a sent event gives the reverse.
        val eventId = (event.eventOrTransactionId as? FfiEventOrTransactionId.EventId)?.let { EventId(it.eventId) }
        // Only a replied-to message contributes its body, so a reply to a poll or another kind is
        // Ready with null content. Any details state other than Ready or Error counts as
        // NotLoaded.
        val inReplyTo = msgLike.inReplyTo?.let { details ->
            when (val embedded = details.event()) {
                is EmbeddedEventDetails.Ready -> InReplyTo.Ready(
                    content = ((embedded.content as? `TimelineItemContent$MsgLike`)?.content?.kind as? MsgLikeKind.Message)?.content?.body,
                    senderId = embedded.sender,
                    senderProfile = embedded.senderProfile.map(),
                    eventId = details.eventId(),
                )
                is EmbeddedEventDetails.Error -> InReplyTo.Error(embedded.message, details.eventId())
                else -> InReplyTo.NotLoaded(details.eventId())
            }
        }
        // localSendState is Failed only for SendingFailed, and every other state gives null.
        // threadReplyCount is 0 when there is no thread summary.
        return MatrixTimelineItem.Event(
            item.uniqueId(),
            EventTimelineItem(
                eventId = eventId,
                content = content,
                sender = UserId(event.sender),
                senderProfile = event.senderProfile.map(),
                isOwn = event.isOwn,
                timestamp = event.timestamp.toLong(),
                reactions = msgLike.reactions.map { reaction -> EventReaction(reaction.key, reaction.senders.map { UserId(it.senderId) }) },
                inReplyTo = inReplyTo,
                transactionId = (event.eventOrTransactionId as? FfiEventOrTransactionId.TransactionId)?.transactionId,
                localSendState = if (event.localSendState is EventSendState.SendingFailed) LocalEventSendState.Failed else null,
                threadReplyCount = msgLike.threadSummary?.numReplies?.toInt() ?: 0,
            ),
        )
    }

    /**
     * Both paths send m.text content with an optional HTML body, and a reply is sent against
     * inReplyToEventId.
     */
    override suspend fun sendMessage(body: String, htmlBody: String?, inReplyToEventId: EventId?): Result<Unit> = runCatching {
        val content = RoomMessageEventContentWithoutRelation("m.text", body, htmlBody)
        if (inReplyToEventId != null) inner.sendReply(content, inReplyToEventId.value) else inner.send(content)
    }

    /**
     * The new content is always m.text with the given body and optional HTML body, whatever the
     * original msgtype was.
     */
    override suspend fun editMessage(eventOrTransactionId: EventOrTransactionId, body: String, htmlBody: String?): Result<Unit> = runCatching {
        inner.edit(eventOrTransactionId.toFfi(), EditedContent.RoomMessage(RoomMessageEventContentWithoutRelation("m.text", body, htmlBody)))
    }

    /**
     * The SDK gets the converted id and the emoji used as the reaction key.
     */
    override suspend fun toggleReaction(emoji: String, eventOrTransactionId: EventOrTransactionId): Result<Unit> = runCatching {
        inner.toggleReaction(eventOrTransactionId.toFfi(), emoji)
    }

    /** Removes the failed local echo [eventOrTransactionId] (the SDK here sends at once: only a refused send stays); false when there is none. */
    override suspend fun abortSend(eventOrTransactionId: EventOrTransactionId, sendTarget: SendTarget): Result<Boolean> =
        runCatching { inner.abortSend(eventOrTransactionId.toFfi()) }

    /** Sends the failed local echo [eventOrTransactionId] again; fails when the server refuses it again. */
    override suspend fun retrySend(eventOrTransactionId: EventOrTransactionId, sendTarget: SendTarget): Result<Unit> =
        runCatching { inner.retrySend(eventOrTransactionId.toFfi()) }

    /**
     * Forwards pagination makes no SDK call and always returns true. Backwards asks the SDK for
     * PAGE_SIZE more events and returns the SDK's Boolean.
     */
    override suspend fun paginate(direction: Timeline.PaginationDirection): Result<Boolean> = runCatching {
        direction == Timeline.PaginationDirection.FORWARDS || inner.paginateBackwards(PAGE_SIZE)
    }

    /** Pins the event [eventId] of the room; true when it was not pinned yet. */
    suspend fun pinEvent(eventId: EventId?): Result<Boolean> = runCatching { inner.pinEvent(requireNotNull(eventId) { "Only a sent event can be pinned" }.value) }

    /** Unpins the event [eventId] of the room; true when it was pinned. */
    suspend fun unpinEvent(eventId: EventId?): Result<Boolean> = runCatching { inner.unpinEvent(requireNotNull(eventId) { "Only a sent event can be unpinned" }.value) }

    /**
     * An app event id becomes the SDK's EventId, and a transaction id becomes its TransactionId.
     */
    private fun EventOrTransactionId.toFfi(): FfiEventOrTransactionId = when (this) {
        is EventOrTransactionId.Event -> FfiEventOrTransactionId.EventId(eventId.value)
        is EventOrTransactionId.Transaction -> FfiEventOrTransactionId.TransactionId(transactionId)
    }

    /**
     * Undisclosed maps to UNDISCLOSED, and any other kind maps to DISCLOSED.
     */
    private fun PollKind.toFfi() = if (this == PollKind.Undisclosed) FfiPollKind.UNDISCLOSED else FfiPollKind.DISCLOSED

    private companion object {
        /**
         * The number of events each backwards pagination asks the SDK for.
         */
        const val PAGE_SIZE: UShort = 20u
    }
}

/** The timeline's items, kept up to date by applying each change its listener is given. */
fun InnerTimeline.itemsFlow(): Flow<List<TimelineItem>> = callbackFlow {
        // The mirrored list lives only inside this collection, so each collector builds its own
        // list from its own listener.
        val items = mutableListOf<TimelineItem>()
        val handle = addListener(object : TimelineListener {
            override fun onUpdate(diff: List<TimelineDiff>) {
                // The lock keeps one batch's changes and its snapshot together if the listener is
                // called from more than one thread.
                synchronized(items) {
                    // Diffs apply in order, and index diffs depend on the ones before them:
                    // PushBack A, PushBack B, then Remove 0 leaves [B].
                    diff.forEach { change ->
                        when (change) {
                            is TimelineDiff.Reset -> { items.clear(); items.addAll(change.values) }
                            is TimelineDiff.PushBack -> items.add(change.value)
                            is TimelineDiff.Set -> items[change.index.toInt()] = change.value
                            is TimelineDiff.Remove -> items.removeAt(change.index.toInt())
                            // Clear is a single object, so it is matched without is.
                            TimelineDiff.Clear -> items.clear()
                        }
                    }
                    // Sends one copy per batch, not one per diff, so collectors never see a
                    // half-applied batch.
                    trySend(items.toList())
                }
            }
        })
        // When the collector leaves, cancelling the listener handle stops further updates to this
        // list.
        awaitClose { handle.cancel() }
    }
