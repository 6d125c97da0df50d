/*
 * present keeps one remembered forwardAction and returns its value with a sink. ForwardTo goes to
 * forward, which sets Loading, launches room.forwardEvent in the session scope and then writes
 * Success or Failure. ClearError resets the action to Uninitialized, whether it held a Success or
 * a Failure.
 */
package io.element.android.features.forward.impl

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import io.element.android.libraries.architecture.AsyncAction
import io.element.android.libraries.architecture.Presenter
import io.element.android.libraries.matrix.api.core.EventId
import io.element.android.libraries.matrix.api.core.RoomId
import io.element.android.libraries.matrix.impl.room.JoinedRustRoom
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Forwards [eventId] of [room] to the rooms the user picks. The forwarding runs in the session's
 * scope, so it ends even when the screen is closed first.
 */
class ForwardMessagesPresenter(
    private val eventId: EventId,
    private val room: JoinedRustRoom,
    private val sessionCoroutineScope: CoroutineScope,
) : Presenter<ForwardMessagesState> {
    /** What the graph's node factory builds a presenter from ([MetroFactory] holds the rest). */
    interface Factory {
        fun create(eventId: EventId): ForwardMessagesPresenter

        /**
         * The graph's implementation, which delegates to MetroFactory with the event id.
         */
        typealias Impl = `ForwardMessagesPresenter$Factory$Impl`
    }

    @Composable
    override fun present(): ForwardMessagesState {
        // Remembered, so the result of a forward survives recomposition of the node.
        val forwardAction: MutableState<AsyncAction<List<RoomId>>> = remember { mutableStateOf(AsyncAction.Uninitialized) }
        return ForwardMessagesState(forwardAction.value) { event ->
            when (event) {
                is ForwardMessagesEvent.ForwardTo -> forward(event.roomIds, forwardAction)
                ForwardMessagesEvent.ClearError -> forwardAction.value = AsyncAction.Uninitialized
            }
        }
    }

    private fun forward(roomIds: List<RoomId>, action: MutableState<AsyncAction<List<RoomId>>>) {
        // An empty pick, or a second pick while one forward is Loading, starts nothing. Two quick
        // taps therefore send the event once.
        if (roomIds.isEmpty() || action.value == AsyncAction.Loading) return
        action.value = AsyncAction.Loading
        sessionCoroutineScope.launch {
            // Success carries the rooms passed in here. A failed Result becomes Failure with its
            // throwable, which the node shows in a dialog.
            action.value = room.forwardEvent(eventId, roomIds).fold(
                onSuccess = { AsyncAction.Success(roomIds) },
                onFailure = { AsyncAction.Failure(it) },
            )
        }
    }

    typealias MetroFactory = `ForwardMessagesPresenter$MetroFactory`
}
