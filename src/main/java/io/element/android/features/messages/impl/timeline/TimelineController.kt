package io.element.android.features.messages.impl.timeline

import io.element.android.libraries.matrix.api.core.EventId
import io.element.android.libraries.matrix.api.room.CreateTimelineParams
import io.element.android.libraries.matrix.api.timeline.Timeline
import io.element.android.libraries.matrix.api.timeline.item.SendTarget
import io.element.android.libraries.matrix.api.timeline.item.event.EventOrTransactionId
import io.element.android.libraries.matrix.impl.room.JoinedRustRoom
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.map

/**
 * Which timeline of [room] the room screen shows: its [mainTimeline] (the live one, or a thread's on
 * a thread's screen), or one detached around an event the user jumped to (a link, a pinned message,
 * a search result). The screen's presenters read [currentTimelineFlow]; going back to the main
 * timeline closes the detached one.
 */
class TimelineController(
    private val room: JoinedRustRoom,
    private val mainTimeline: Timeline = room.liveTimeline,
) : AutoCloseable {
    private val currentTimeline = MutableStateFlow(mainTimeline)

    /** The timeline shown now, each time it changes. */
    val currentTimelineFlow: StateFlow<Timeline> = currentTimeline.asStateFlow()

    /** Whether the live timeline is shown. */
    fun isLive(): Flow<Boolean> = currentTimeline.map { it === mainTimeline }

    /**
     * Shows the timeline around [eventId] instead of the current one (a previous detached timeline
     * is closed). On failure the current timeline stays.
     */
    fun focusOnEvent(eventId: EventId): Result<Unit> =
        room.createTimeline(CreateTimelineParams.Focused(eventId)).map { timeline ->
            replaceWith(timeline)
        }

    /** Shows the live timeline again, closing the detached one if any. */
    fun focusOnLive() = replaceWith(mainTimeline)

    /** Stops sending [eventOrTransactionId] on the timeline shown; false when nothing was being sent. */
    suspend fun abortSend(eventOrTransactionId: EventOrTransactionId, sendTarget: SendTarget): Result<Boolean> =
        currentTimeline.value.abortSend(eventOrTransactionId, sendTarget)

    /** Sends again the failed [eventOrTransactionId] on the timeline shown. */
    suspend fun retrySend(eventOrTransactionId: EventOrTransactionId, sendTarget: SendTarget): Result<Unit> =
        currentTimeline.value.retrySend(eventOrTransactionId, sendTarget)

    /** Shows the main timeline again; a thread's, not the room's own, is closed too. */
    override fun close() {
        focusOnLive()
        if (mainTimeline !== room.liveTimeline) mainTimeline.close()
    }

    private fun replaceWith(timeline: Timeline) {
        val previous = currentTimeline.value
        currentTimeline.value = timeline
        // The main timeline stays open while the screen lives: only a detached one is closed here.
        if (previous !== mainTimeline && previous !== timeline) previous.close()
    }
}
