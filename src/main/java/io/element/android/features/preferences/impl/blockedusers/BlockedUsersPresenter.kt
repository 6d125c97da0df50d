package io.element.android.features.preferences.impl.blockedusers

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import io.element.android.libraries.architecture.AsyncAction
import io.element.android.libraries.architecture.Presenter
import io.element.android.libraries.matrix.impl.RustMatrixClient
import kotlinx.coroutines.launch

/** The blocked users list, read from the account's ignored users; unblocking updates it. */
class BlockedUsersPresenter(
    private val matrixClient: RustMatrixClient,
) : Presenter<BlockedUsersState> {
    @Composable
    override fun present(): BlockedUsersState {
        val scope = rememberCoroutineScope()
        val blockedUsers by matrixClient.ignoredUsersFlow.collectAsState()
        val unblockUserAction = remember { mutableStateOf<AsyncAction<Unit>>(AsyncAction.Uninitialized) }

        fun handleEvent(event: BlockedUsersEvent) {
            when (event) {
                is BlockedUsersEvent.Unblock -> scope.launch {
                    unblockUserAction.value = AsyncAction.Loading
                    unblockUserAction.value = matrixClient.unignoreUser(event.userId)
                        .fold({ AsyncAction.Success(Unit) }, { AsyncAction.Failure(it) })
                }
                BlockedUsersEvent.ClearUnblockAction -> unblockUserAction.value = AsyncAction.Uninitialized
            }
        }

        return BlockedUsersState(
            blockedUsers = blockedUsers,
            unblockUserAction = unblockUserAction.value,
            eventSink = ::handleEvent,
        )
    }
}
