package io.element.android.features.startchat.impl.root

import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import io.element.android.features.startchat.impl.ConfirmingStartDmWithMatrixUser
import io.element.android.features.startchat.impl.DefaultStartDMAction
import io.element.android.features.startchat.impl.userlist.DefaultUserListPresenter
import io.element.android.features.startchat.impl.userlist.SelectionMode
import io.element.android.features.startchat.impl.userlist.UserListEvents
import io.element.android.libraries.architecture.AsyncAction
import io.element.android.libraries.architecture.Presenter
import io.element.android.libraries.matrix.api.core.RoomId
import kotlinx.coroutines.launch

/**
 * Starting a chat: people found by name or id (the user list, one pick at a time), and the direct
 * chat with the one picked (the one there is, or a new one once the user confirms).
 */
class StartChatPresenter(
    userListFactory: DefaultUserListPresenter.DefaultUserListFactory,
    private val startDMAction: DefaultStartDMAction,
) : Presenter<StartChatState> {
    private val userListPresenter = userListFactory.create(SelectionMode.Single)

    @Composable
    override fun present(): StartChatState {
        val scope = rememberCoroutineScope()
        val userList = userListPresenter.present()
        val startDmAction = remember { mutableStateOf<AsyncAction<RoomId>>(AsyncAction.Uninitialized) }

        fun handleEvent(event: StartChatEvents) {
            when (event) {
                is StartChatEvents.UpdateSearchQuery -> userList.eventSink(UserListEvents.UpdateSearchQuery(event.query))
                is StartChatEvents.StartDM -> scope.launch {
                    // A second StartDM for the user the state asks about is the confirmation.
                    val confirmed = (startDmAction.value as? ConfirmingStartDmWithMatrixUser)?.matrixUser?.userId == event.matrixUser.userId
                    startDMAction.execute(event.matrixUser, confirmed, startDmAction)
                }
                StartChatEvents.CancelStartDM -> startDmAction.value = AsyncAction.Uninitialized
            }
        }

        return StartChatState(
            searchQuery = userList.searchQuery,
            searchResults = userList.searchResults,
            startDmAction = startDmAction.value,
            eventSink = ::handleEvent,
        )
    }
}
