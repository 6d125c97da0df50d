package io.element.android.features.startchat.impl.userlist

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import dev.zacsweers.metro.Provider
import io.element.android.libraries.architecture.Presenter
import io.element.android.libraries.matrix.api.user.MatrixUser
import io.element.android.libraries.matrix.impl.RustMatrixClient
import kotlinx.coroutines.delay

/**
 * The users to pick from when starting a chat or adding people: the server's users found by name
 * or id (the user left out) once the query is [MIN_QUERY_LENGTH] long and the typing pauses. In
 * [SelectionMode.Single] a pick replaces the previous one; in [SelectionMode.Multiple] picks add up,
 * each user once.
 */
class DefaultUserListPresenter(
    private val selectionMode: SelectionMode,
    private val client: RustMatrixClient,
) : Presenter<UserListState> {
    /** Makes a presenter for a selection mode (the graph's assisted factory). */
    fun interface DefaultUserListFactory {
        fun create(selectionMode: SelectionMode): DefaultUserListPresenter

        class Impl(private val delegateFactory: MetroFactory) : DefaultUserListFactory {
            override fun create(selectionMode: SelectionMode) =
                DefaultUserListPresenter(selectionMode, delegateFactory.matrixClient.invoke() as RustMatrixClient)
        }
    }

    /**
     * The graph's one-slot holder: the session's client for this presenter (the graph also fills it
     * with the application context for the video metadata extractor, which reads the same slot).
     */
    class MetroFactory(@JvmField val matrixClient: Provider<*>)

    @Composable
    override fun present(): UserListState {
        var query by remember { mutableStateOf("") }
        var isSearchActive by remember { mutableStateOf(false) }
        var results by remember { mutableStateOf(emptyList<MatrixUser>()) }
        var selected by remember { mutableStateOf(emptyList<MatrixUser>()) }

        LaunchedEffect(query) {
            val term = query.trim()
            results = if (term.length < MIN_QUERY_LENGTH) {
                emptyList()
            } else {
                delay(SEARCH_DEBOUNCE_MS)
                client.searchUsers(SEARCH_LIMIT, term).getOrNull()?.results?.filterNot { client.isMe(it.userId) }.orEmpty()
            }
        }

        return UserListState(
            searchQuery = query,
            searchResults = results,
            selectedUsers = selected,
            isSearchActive = isSearchActive,
            selectionMode = selectionMode,
            eventSink = { event ->
                when (event) {
                    is UserListEvents.UpdateSearchQuery -> query = event.query
                    is UserListEvents.OnSearchActiveChanged -> {
                        isSearchActive = event.active
                        if (!event.active) query = ""
                    }
                    is UserListEvents.AddToSelection -> selected = when (selectionMode) {
                        SelectionMode.Single -> listOf(event.matrixUser)
                        SelectionMode.Multiple -> selected.filterNot { it.userId == event.matrixUser.userId } + event.matrixUser
                    }
                    is UserListEvents.RemoveFromSelection -> selected = selected.filterNot { it.userId == event.matrixUser.userId }
                }
            },
        )
    }

    companion object {
        const val MIN_QUERY_LENGTH = 2
        const val SEARCH_LIMIT = 20L
        const val SEARCH_DEBOUNCE_MS = 300L
    }
}
