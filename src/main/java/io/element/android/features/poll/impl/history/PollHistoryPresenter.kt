/*
 * Keeps the chosen filter across recreation and the poll lists in memory, rebuilding the lists
 * from each timeline snapshot through the items factory with the session id. Votes and ends are
 * launched in the session scope, not the composition's.
 */
package io.element.android.features.poll.impl.history

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import io.element.android.features.poll.impl.actions.DefaultEndPollAction
import io.element.android.features.poll.impl.actions.DefaultSendPollResponseAction
import io.element.android.features.poll.impl.history.model.PollHistoryFilter
import io.element.android.features.poll.impl.history.model.PollHistoryItems
import io.element.android.features.poll.impl.history.model.PollHistoryItemsFactory
import io.element.android.libraries.architecture.Presenter
import io.element.android.libraries.matrix.impl.room.JoinedRustRoom
import kotlinx.coroutines.CoroutineScope
import io.element.android.libraries.matrix.impl.timeline.itemsFlow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

/**
 * The polls of [room], kept up to date from its timeline: running and ended ones, votes and
 * ending. Votes and ends are sent in the session's scope, so they go out even when the screen closes.
 */
class PollHistoryPresenter(
    private val sessionCoroutineScope: CoroutineScope,
    private val sendPollResponseAction: DefaultSendPollResponseAction,
    private val endPollAction: DefaultEndPollAction,
    private val pollHistoryItemsFactory: PollHistoryItemsFactory,
    private val room: JoinedRustRoom,
) : Presenter<PollHistoryState> {
    @Composable
    override fun present(): PollHistoryState {
        // The filter starts at ONGOING and survives recreation through rememberSaveable. The items
        // use plain remember and are rebuilt from the timeline.
        var filter by rememberSaveable { mutableStateOf(PollHistoryFilter.ONGOING) }
        var items by remember { mutableStateOf(PollHistoryItems()) }
        // Because the effect is keyed on Unit, collection starts once when present enters
        // composition and is cancelled when it leaves.
        LaunchedEffect(Unit) {
            timelineItems().collectLatest { items = pollHistoryItemsFactory.create(it, room.sessionId.value) }
        }
        return PollHistoryState(filter, items) { event ->
            when (event) {
                is PollHistoryEvent.SelectFilter -> filter = event.filter
                is PollHistoryEvent.SelectAnswer -> sessionCoroutineScope.launch {
                    // Only ongoing polls take a vote, so a poll not found among them, for example
                    // one that has just ended, sends nothing. items is read when the coroutine
                    // runs, so the lookup sees the latest lists.
                    val poll = items.ongoing.firstOrNull { it.state.eventId == event.pollStartId }?.state ?: return@launch
                    // The answers sent come from answersAfterPicking on the poll's current state,
                    // not from the picked id alone.
                    sendPollResponseAction.execute(event.pollStartId, poll.answersAfterPicking(event.answerId))
                }
                is PollHistoryEvent.EndPoll -> sessionCoroutineScope.launch { endPollAction.execute(event.pollStartId) }
            }
        }
    }

    /**
     * A cold flow, so each collection opens its own timeline. The finally block closes that
     * timeline whether the items end, fail or the collector is cancelled.
     */
    private fun timelineItems() = flow {
        val timeline = room.innerRoom.timeline()
        try {
            emitAll(timeline.itemsFlow())
        } finally {
            timeline.close()
        }
    }
}
