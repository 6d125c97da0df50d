package io.element.android.features.startchat.impl.root

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import io.element.android.features.startchat.impl.ConfirmingStartDmWithMatrixUser
import io.element.android.features.startchat.impl.DefaultStartDMAction
import io.element.android.libraries.architecture.AsyncAction
import io.element.android.libraries.architecture.Presenter
import io.element.android.libraries.matrix.api.core.RoomId
import io.element.android.libraries.matrix.api.user.MatrixUser
import io.element.android.libraries.matrix.impl.RustMatrixClient
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Starting a chat: people found by name or id, and the direct chat with the one picked (the one
 * there is, or a new one once the user confirms).
 */
class StartChatPresenter(
    private val client: RustMatrixClient,
    private val startDMAction: DefaultStartDMAction,
) : Presenter<StartChatState> {
    @Composable
    override fun present(): StartChatState {
        val scope = rememberCoroutineScope()
        var query by remember { mutableStateOf("") }
        var results by remember { mutableStateOf(emptyList<MatrixUser>()) }
        val startDmAction = remember { mutableStateOf<AsyncAction<RoomId>>(AsyncAction.Uninitialized) }

        LaunchedEffect(query) {
            results = if (query.trim().length < MIN_QUERY_LENGTH) {
                emptyList()
            } else {
                delay(SEARCH_DEBOUNCE_MS)
                client.searchUsers(SEARCH_LIMIT, query.trim()).getOrNull()?.results?.filterNot { client.isMe(it.userId) }.orEmpty()
            }
        }

        fun handleEvent(event: StartChatEvents) {
            when (event) {
                is StartChatEvents.UpdateSearchQuery -> query = event.query
                is StartChatEvents.StartDM -> scope.launch {
                    // A second StartDM for the user the state asks about is the confirmation.
                    val confirmed = (startDmAction.value as? ConfirmingStartDmWithMatrixUser)?.matrixUser?.userId == event.matrixUser.userId
                    startDMAction.execute(event.matrixUser, confirmed, startDmAction)
                }
                StartChatEvents.CancelStartDM -> startDmAction.value = AsyncAction.Uninitialized
            }
        }

        return StartChatState(
            searchQuery = query,
            searchResults = results,
            startDmAction = startDmAction.value,
            eventSink = ::handleEvent,
        )
    }

    companion object {
        const val MIN_QUERY_LENGTH = 2
        const val SEARCH_LIMIT = 20L
        const val SEARCH_DEBOUNCE_MS = 300L
    }
}
