package io.element.android.features.poll.impl.data

import dagger.internal.DelegateFactoryMerged as DelegateFactory
import dev.zacsweers.metro.Provider
import io.element.android.libraries.matrix.api.core.EventId
import io.element.android.libraries.matrix.api.poll.PollKind
import io.element.android.libraries.matrix.api.room.CreateTimelineParams
import io.element.android.libraries.matrix.api.timeline.MatrixTimelineItem
import io.element.android.libraries.matrix.api.timeline.Timeline
import io.element.android.libraries.matrix.api.timeline.item.event.EventOrTransactionId
import io.element.android.libraries.matrix.api.timeline.item.event.PollContent
import io.element.android.libraries.matrix.impl.room.JoinedRustRoom
import kotlinx.coroutines.flow.first

/**
 * The polls of one timeline of [room] ([timelineMode]: the live one, or a thread's): reads a poll,
 * starts or replaces one, and deletes (redacts) one.
 */
class PollRepository(
    private val room: JoinedRustRoom,
    private val timelineMode: Timeline.Mode,
) {
    interface Factory {
        fun create(timelineMode: Timeline.Mode): PollRepository

        /** Built by the graph with the provider of the room's [JoinedRustRoom]. */
        class Impl(private val room: Provider<*>) : Factory {
            /** The graph's form: the room's provider in the one-slot holder. */
            constructor(delegateFactory: DelegateFactory) : this(delegateFactory.delegate as Provider<*>)

            override fun create(timelineMode: Timeline.Mode): PollRepository =
                PollRepository(room.invoke() as JoinedRustRoom, timelineMode)
        }
    }

    /** The poll started by [eventId], as the timeline shows it now (with its edits applied). */
    suspend fun getPoll(eventId: EventId): Result<PollContent> = withTimeline { timeline ->
        runCatching {
            timeline.timelineItems.first()
                .filterIsInstance<MatrixTimelineItem.Event>()
                .firstOrNull { it.eventId == eventId }
                ?.event?.content as? PollContent
                ?: error("No poll with event id ${eventId.value}")
        }
    }

    /** Starts a poll, or, with [existingPollId], replaces the poll that event started. */
    suspend fun savePoll(
        existingPollId: EventId?,
        question: String,
        answers: List<String>,
        pollKind: PollKind,
        maxSelections: Int,
    ): Result<Unit> = withTimeline { timeline ->
        if (existingPollId == null) {
            timeline.createPoll(question, answers, maxSelections, pollKind)
        } else {
            timeline.editPoll(existingPollId, question, answers, maxSelections, pollKind)
        }
    }

    /** Removes the poll started by [pollStartId] (its start event is redacted). */
    suspend fun deletePoll(pollStartId: EventId): Result<Unit> = withTimeline { timeline ->
        timeline.redactEvent(EventOrTransactionId.Event(pollStartId), null)
    }

    // The live timeline is the room's own and stays open; a thread's is opened for the call only.
    private suspend fun <T> withTimeline(block: suspend (Timeline) -> Result<T>): Result<T> = when (timelineMode) {
        Timeline.Mode.Live -> block(room.liveTimeline)
        is Timeline.Mode.Thread -> room.createTimeline(CreateTimelineParams.Threaded(timelineMode.threadRootId))
            .fold(onSuccess = { timeline -> timeline.use { block(it) } }, onFailure = { Result.failure(it) })
    }
}
