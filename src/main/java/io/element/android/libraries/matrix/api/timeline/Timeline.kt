package io.element.android.libraries.matrix.api.timeline

import io.element.android.libraries.matrix.api.core.EventId
import io.element.android.libraries.matrix.api.poll.PollKind
import io.element.android.libraries.matrix.api.timeline.item.SendTarget
import io.element.android.libraries.matrix.api.timeline.item.event.EventOrTransactionId
import kotlinx.coroutines.flow.Flow

/**
 * A room's timeline: the live one, one focused on an event, or a thread's.
 */
interface Timeline : AutoCloseable {
    sealed interface Mode {
        data object Live : Mode

        data class Thread(val threadRootId: EventId) : Mode
    }

    enum class PaginationDirection {
        BACKWARDS,
        FORWARDS,
    }

    data class PaginationStatus(
        @JvmField val isPaginating: Boolean,
        @JvmField val hasMoreToLoad: Boolean,
    )

    /** The items of the timeline, oldest first, each time they change. */
    val timelineItems: Flow<List<MatrixTimelineItem>>

    suspend fun createPoll(question: String, answers: List<String>, maxSelections: Int, pollKind: PollKind): Result<Unit>

    /** Replaces the poll started by [pollStartId]. */
    suspend fun editPoll(pollStartId: EventId, question: String, answers: List<String>, maxSelections: Int, pollKind: PollKind): Result<Unit>

    suspend fun redactEvent(eventOrTransactionId: EventOrTransactionId, reason: String?): Result<Unit>

    /** Sends a text message ([htmlBody]: its formatted form), as a reply to [inReplyToEventId] when given. */
    suspend fun sendMessage(body: String, htmlBody: String?, inReplyToEventId: EventId? = null): Result<Unit>

    /** Replaces the text of the own message [eventOrTransactionId]. */
    suspend fun editMessage(eventOrTransactionId: EventOrTransactionId, body: String, htmlBody: String?): Result<Unit>

    /** Adds the user's reaction [emoji] to the event, or takes it back when already there. */
    suspend fun toggleReaction(emoji: String, eventOrTransactionId: EventOrTransactionId): Result<Unit>

    /** Stops sending the local echo [eventOrTransactionId] ([sendTarget]: it, or a reaction to it); false when nothing is being sent. */
    suspend fun abortSend(eventOrTransactionId: EventOrTransactionId, sendTarget: SendTarget): Result<Boolean>

    /** Sends again the local echo [eventOrTransactionId] ([sendTarget]: it, or a reaction to it) whose send failed. */
    suspend fun retrySend(eventOrTransactionId: EventOrTransactionId, sendTarget: SendTarget): Result<Unit>

    /** Loads more events in [direction]; true when the end of the timeline is reached. */
    suspend fun paginate(direction: PaginationDirection): Result<Boolean>
}
