/*
 * Keeps the report form's state in remembered Compose state: the reason text, the leave flag and
 * the report's progress. Every event from the view goes through one sink that updates that state.
 * A Report event starts a coroutine on the composition's scope that calls DefaultReportRoom and
 * turns its Result into Success or Failure. ClearReportAction puts the progress back to
 * Uninitialized once a failure has been shown.
 */
package io.element.android.features.reportroom.impl

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import io.element.android.libraries.architecture.AsyncAction
import io.element.android.libraries.architecture.Presenter
import io.element.android.libraries.matrix.api.core.RoomId
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** Reports [roomId] with the reason the user types, and leaves it if they ticked that. */
class ReportRoomPresenter(
    private val roomId: RoomId,
    private val reportRoom: DefaultReportRoom,
) : Presenter<ReportRoomState> {
    fun interface Factory {
        fun create(roomId: RoomId): ReportRoomPresenter

        /** The graph's form of the implementation (its class is `ReportRoomPresenter$Factory$Impl`). */
        typealias Impl = `ReportRoomPresenter$Factory$Impl`
    }

    @Composable
    override fun present(): ReportRoomState {
        val coroutineScope = rememberCoroutineScope()
        val reason = remember { mutableStateOf("") }
        val leaveRoom = remember { mutableStateOf(false) }
        val reportAction: MutableState<AsyncAction<Unit>> = remember { mutableStateOf(AsyncAction.Uninitialized) }
        val state = ReportRoomState(reason.value, leaveRoom.value, reportAction.value) { event ->
            when (event) {
                is ReportRoomEvents.UpdateReason -> reason.value = event.reason
                ReportRoomEvents.ToggleLeaveRoom -> leaveRoom.value = !leaveRoom.value
                // Reads the state values when the event arrives rather than when the screen is
                // composed, so the latest typed reason and leave choice are sent.
                ReportRoomEvents.Report -> coroutineScope.report(reason.value, leaveRoom.value, reportAction)
                ReportRoomEvents.ClearReportAction -> reportAction.value = AsyncAction.Uninitialized
            }
        }
        return state
    }

    private fun CoroutineScope.report(reason: String, leave: Boolean, action: MutableState<AsyncAction<Unit>>) {
        // Matches canReport: a blank reason or a report already in flight makes this a no-op, so a
        // double tap sends only one report.
        if (reason.isBlank() || action.value is AsyncAction.Loading) return
        action.value = AsyncAction.Loading
        launch {
            // The coroutine belongs to the composition's scope, so leaving the screen cancels it.
            action.value = reportRoom(roomId, reason, leave).fold(
                onSuccess = { AsyncAction.Success(Unit) },
                onFailure = { AsyncAction.Failure(it) },
            )
        }
    }
}
