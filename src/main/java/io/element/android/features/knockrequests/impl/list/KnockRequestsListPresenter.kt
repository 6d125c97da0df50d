/*
 * Loads the room's members whose membership is knocked and turns each into a KnockRequest, then
 * answers them through the room's SDK object. A counter held in composition keys the loading
 * effect, and each answer bumps it when done, so the list is read again. All answers share one
 * progress state, which the view shows and resets.
 */
package io.element.android.features.knockrequests.impl.list

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import io.element.android.libraries.architecture.AsyncAction
import io.element.android.libraries.architecture.AsyncData
import io.element.android.libraries.architecture.Presenter
import io.element.android.libraries.architecture.runCatchingUpdatingState
import io.element.android.libraries.matrix.api.core.UserId
import io.element.android.libraries.matrix.impl.room.JoinedRustRoom
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.gallarel.rustcomponents.sdk.Membership

/**
 * The people asking to join the room: a request accepted invites its sender, one declined
 * removes it; the list is read again after each answer.
 */
class KnockRequestsListPresenter(
    private val room: JoinedRustRoom,
) : Presenter<KnockRequestsListState> {
    @Composable
    override fun present(): KnockRequestsListState {
        val scope = rememberCoroutineScope()
        val reload = remember { mutableIntStateOf(0) }
        val requests = remember { mutableStateOf<AsyncData<List<KnockRequest>>>(AsyncData.Loading()) }
        val currentAction = remember { mutableStateOf<AsyncAction<Unit>>(AsyncAction.Uninitialized) }

        // Runs on the first composition and again whenever reload changes. Until a reload
        // finishes, the old Success stays shown instead of going back to Loading.
        LaunchedEffect(reload.intValue) {
            requests.value = try {
                AsyncData.Success(loadRequests())
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                AsyncData.Failure(e)
            }
        }

        // Runs the SDK call on the IO dispatcher while runCatchingUpdatingState records its
        // progress in action, then bumps reload so the list is read again.
        fun answer(action: MutableState<AsyncAction<Unit>>, block: suspend () -> Unit) = scope.launch {
            suspend { withContext(Dispatchers.IO) { block() } }.runCatchingUpdatingState(action)
            reload.intValue += 1
        }

        fun handleEvent(event: KnockRequestsListEvent) {
            when (event) {
                is KnockRequestsListEvent.Accept -> answer(currentAction) { room.innerRoom.inviteUserById(event.request.userId.value) }
                is KnockRequestsListEvent.Decline -> answer(currentAction) { room.innerRoom.kickUser(event.request.userId.value, null) }
                KnockRequestsListEvent.AcceptAll -> {
                    // Takes the list as last loaded: with three requests shown, three invites go
                    // out one after another in that order, under one progress state.
                    val all = (requests.value as? AsyncData.Success)?.data.orEmpty()
                    answer(currentAction) { all.forEach { room.innerRoom.inviteUserById(it.userId.value) } }
                }
                KnockRequestsListEvent.ResetCurrentAction -> currentAction.value = AsyncAction.Uninitialized
            }
        }

        return KnockRequestsListState(
            requests = requests.value,
            currentAction = currentAction.value,
            eventSink = ::handleEvent,
        )
    }

    private suspend fun loadRequests(): List<KnockRequest> = withContext(Dispatchers.IO) {
        // Only members whose membership is KNOCKED become requests, and the display name may be
        // null.
        room.innerRoom.members()
            .filter { it.membership == Membership.KNOCKED }
            .map { KnockRequest(UserId(it.userId), it.displayName) }
    }
}
