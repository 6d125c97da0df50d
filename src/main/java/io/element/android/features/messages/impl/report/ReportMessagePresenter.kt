/*
 * Keeps the reason, the block toggle and the send result as remembered state, and each event
 * changes one of them. Report starts a coroutine that calls the room's reportContent, moving the
 * result from Loading to Success or Failure. ClearError puts the result back to Uninitialized. The
 * Factory Impl takes the joined room from its holder's room provider.
 */
package io.element.android.features.messages.impl.report

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import io.element.android.features.forward.impl.`ForwardMessagesPresenter$MetroFactory`
import io.element.android.libraries.architecture.AsyncAction
import io.element.android.libraries.architecture.Presenter
import io.element.android.libraries.matrix.api.core.EventId
import io.element.android.libraries.matrix.api.core.UserId
import io.element.android.libraries.matrix.impl.room.JoinedRustRoom
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Reports the message [inputs] names to the server's admins, with the reason typed; when chosen,
 * the sender is blocked (ignored) at the same time.
 */
class ReportMessagePresenter(
    private val inputs: Inputs,
    private val room: JoinedRustRoom,
) : Presenter<ReportMessageState> {
    /**
     * The event reported and its sender; the sender's id is passed on only when blocking is
     * chosen.
     */
    data class Inputs(val eventId: EventId, val senderId: UserId)

    /** The graph's factory: [Impl] reads the joined room from its holder. */
    fun interface Factory {
        fun create(inputs: Inputs): ReportMessagePresenter

        typealias Impl = `ReportMessagePresenter$Factory$Impl`
    }

    @Composable
    override fun present(): ReportMessageState {
        val scope = rememberCoroutineScope()
        val reason = remember { mutableStateOf("") }
        val blockUser = remember { mutableStateOf(false) }
        val result: MutableState<AsyncAction<Unit>> = remember { mutableStateOf(AsyncAction.Uninitialized) }
        return ReportMessageState(reason = reason.value, blockUser = blockUser.value, result = result.value) { event ->
            when (event) {
                is `ReportMessageEvent$UpdateReason` -> reason.value = event.reason
                `ReportMessageEvent$ToggleBlockUser` -> blockUser.value = !blockUser.value
                // A Report that arrives during Loading is ignored, so repeated taps send one
                // report; after Success or Failure a new Report sends again.
                `ReportMessageEvent$Report` -> if (result.value !is AsyncAction.Loading) {
                    // The reason and toggle are read now, so edits made while sending do not
                    // change the report in flight.
                    scope.report(reason.value, blockUser.value, result)
                }
                `ReportMessageEvent$ClearError` -> result.value = AsyncAction.Uninitialized
            }
        }
    }

    /**
     * The job lives in the scope passed at the call, which is the composition's scope, so it stops
     * if the screen leaves composition.
     */
    private fun CoroutineScope.report(reason: String, blockUser: Boolean, result: MutableState<AsyncAction<Unit>>) = launch {
        result.value = AsyncAction.Loading
        result.value = runCatching {
            // A blank reason such as "  " is sent as null. takeIf gives null for the sender when
            // blockUser is false.
            room.innerRoom.reportContent(inputs.eventId.value, reason.ifBlank { null }, inputs.senderId.value.takeIf { blockUser })
        }.fold({ AsyncAction.Success(Unit) }, { AsyncAction.Failure(it) })
    }
}

/** Builds the presenter over the joined room that the graph's holder provides (its first slot). */
class `ReportMessagePresenter$Factory$Impl`(
    @JvmField val delegateFactory: `ForwardMessagesPresenter$MetroFactory`,
) : ReportMessagePresenter.Factory {
    /**
     * The room provider's value is cast; a value that is not a JoinedRustRoom throws here.
     */
    override fun create(inputs: ReportMessagePresenter.Inputs) =
        ReportMessagePresenter(inputs, delegateFactory.room.invoke() as JoinedRustRoom)
}
