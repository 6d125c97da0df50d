package io.element.android.libraries.matrix.impl.timeline

import io.element.android.libraries.matrix.api.core.EventId
import io.element.android.libraries.matrix.api.poll.PollKind
import io.element.android.libraries.matrix.api.timeline.MatrixTimelineItem
import io.element.android.libraries.matrix.api.timeline.Timeline
import io.element.android.libraries.matrix.api.timeline.item.event.EventOrTransactionId
import io.element.android.libraries.matrix.api.timeline.item.event.EventTimelineItem
import io.element.android.libraries.matrix.api.timeline.item.event.PollContent
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import org.gallarel.rustcomponents.sdk.MsgLikeKind
import org.gallarel.rustcomponents.sdk.TimelineDiff
import org.gallarel.rustcomponents.sdk.TimelineItem
import org.gallarel.rustcomponents.sdk.TimelineListener
import org.gallarel.rustcomponents.sdk.`TimelineItemContent$MsgLike`
import org.gallarel.rustcomponents.sdk.EventOrTransactionId as FfiEventOrTransactionId
import org.gallarel.rustcomponents.sdk.PollKind as FfiPollKind
import org.gallarel.rustcomponents.sdk.Timeline as InnerTimeline

/**
 * A room's timeline over the SDK's [inner] one. Its items are kept up to date from the SDK's
 * differences; an event whose content the API does not model (anything but a poll here) shows as
 * [MatrixTimelineItem.Other].
 */
class RustTimeline(private val inner: InnerTimeline) : Timeline {
    override val timelineItems: Flow<List<MatrixTimelineItem>> = callbackFlow {
        val items = mutableListOf<TimelineItem>()
        val handle = inner.addListener(object : TimelineListener {
            override fun onUpdate(diff: List<TimelineDiff>) {
                synchronized(items) {
                    diff.forEach { change ->
                        when (change) {
                            is TimelineDiff.Reset -> { items.clear(); items.addAll(change.values) }
                            is TimelineDiff.PushBack -> items.add(change.value)
                            is TimelineDiff.Set -> items[change.index.toInt()] = change.value
                            is TimelineDiff.Remove -> items.removeAt(change.index.toInt())
                            TimelineDiff.Clear -> items.clear()
                        }
                    }
                    trySend(items.map(::map))
                }
            }
        })
        awaitClose { handle.cancel() }
    }

    override suspend fun createPoll(question: String, answers: List<String>, maxSelections: Int, pollKind: PollKind): Result<Unit> =
        runCatching { inner.createPoll(question, answers, maxSelections.toUByte(), pollKind.toFfi()) }

    override suspend fun editPoll(
        pollStartId: EventId,
        question: String,
        answers: List<String>,
        maxSelections: Int,
        pollKind: PollKind,
    ): Result<Unit> = runCatching { inner.editPoll(pollStartId.value, question, answers, maxSelections.toUByte(), pollKind.toFfi()) }

    override suspend fun redactEvent(eventOrTransactionId: EventOrTransactionId, reason: String?): Result<Unit> = runCatching {
        inner.redactEvent(
            when (eventOrTransactionId) {
                is EventOrTransactionId.Event -> FfiEventOrTransactionId.EventId(eventOrTransactionId.eventId.value)
                is EventOrTransactionId.Transaction -> FfiEventOrTransactionId.TransactionId(eventOrTransactionId.transactionId)
            },
            reason,
        )
    }

    override fun close() = inner.close()

    private fun map(item: TimelineItem): MatrixTimelineItem {
        val event = item.asEvent() ?: return MatrixTimelineItem.Other
        val poll = ((event.content as? `TimelineItemContent$MsgLike`)?.content?.kind as? MsgLikeKind.Poll)
            ?: return MatrixTimelineItem.Other
        val eventId = (event.eventOrTransactionId as? FfiEventOrTransactionId.EventId)?.let { EventId(it.eventId) }
        val content = PollContent(
            question = poll.question,
            kind = if (poll.kind == FfiPollKind.UNDISCLOSED) PollKind.Undisclosed else PollKind.Disclosed,
            maxSelections = poll.maxSelections.toInt(),
            answers = poll.answers.map { it.text },
        )
        return MatrixTimelineItem.Event(item.uniqueId(), EventTimelineItem(eventId, content))
    }

    private fun PollKind.toFfi() = if (this == PollKind.Undisclosed) FfiPollKind.UNDISCLOSED else FfiPollKind.DISCLOSED
}
