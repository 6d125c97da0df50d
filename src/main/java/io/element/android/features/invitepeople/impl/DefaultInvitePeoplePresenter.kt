package io.element.android.features.invitepeople.impl

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import dev.zacsweers.metro.Provider
import io.element.android.appnav.room.`RoomFlowNode$MetroFactory`
import io.element.android.libraries.architecture.AsyncAction
import io.element.android.libraries.architecture.Presenter
import io.element.android.libraries.architecture.runCatchingUpdatingState
import io.element.android.libraries.matrix.api.user.MatrixUser
import io.element.android.libraries.matrix.impl.RustMatrixClient
import io.element.android.libraries.matrix.impl.room.JoinedRustRoom
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.gallarel.rustcomponents.sdk.Membership

/**
 * Finds people on the server by name or id and collects the ones picked. With a [room], the
 * invites go to it (people already in it, or already invited, cannot be picked); without one (a
 * room still being created) the picked users are only gathered.
 */
class DefaultInvitePeoplePresenter(
    private val room: JoinedRustRoom?,
    private val client: RustMatrixClient,
) : Presenter<DefaultInvitePeopleState> {
    fun interface Factory {
        fun create(room: JoinedRustRoom?): DefaultInvitePeoplePresenter

        class Impl(private val client: Provider<RustMatrixClient>) : Factory {
            /** The graph's form: the merged five-slot holder keeps the client's provider in its fifth slot. */
            @Suppress("UNCHECKED_CAST")
            constructor(slots: `RoomFlowNode$MetroFactory`) : this(slots.analyticsService as Provider<RustMatrixClient>)

            override fun create(room: JoinedRustRoom?) = DefaultInvitePeoplePresenter(room, client())
        }
    }

    @Composable
    override fun present(): DefaultInvitePeopleState {
        val scope = rememberCoroutineScope()
        var query by remember { mutableStateOf("") }
        var results by remember { mutableStateOf(emptyList<MatrixUser>()) }
        var selected by remember { mutableStateOf(emptyList<MatrixUser>()) }
        val sendAction = remember { mutableStateOf<AsyncAction<Unit>>(AsyncAction.Uninitialized) }
        val alreadyInRoom by produceState(emptySet<String>(), sendAction.value) {
            value = room?.let { r ->
                withContext(Dispatchers.IO) {
                    r.innerRoom.members().filter { it.membership == Membership.JOINED || it.membership == Membership.INVITED }.map { it.userId }.toSet()
                }
            }.orEmpty()
        }

        LaunchedEffect(query) {
            if (query.length < MIN_QUERY_LENGTH) {
                results = emptyList()
            } else {
                // Waits for the typing to pause before asking the server.
                delay(SEARCH_DEBOUNCE_MS)
                results = client.searchUsers(SEARCH_LIMIT, query.trim()).getOrNull()?.results
                    ?.filterNot { client.isMe(it.userId) }
                    .orEmpty()
            }
        }

        fun handleEvent(event: DefaultInvitePeopleEvents) {
            when (event) {
                is DefaultInvitePeopleEvents.UpdateSearchQuery -> query = event.query
                is DefaultInvitePeopleEvents.ToggleUser -> if (event.user.userId.value !in alreadyInRoom) {
                    selected = if (selected.any { it.userId == event.user.userId }) {
                        selected.filterNot { it.userId == event.user.userId }
                    } else {
                        selected + event.user
                    }
                }
                DefaultInvitePeopleEvents.SendInvites -> {
                    val target = room ?: return
                    val users = selected
                    scope.launch {
                        suspend {
                            withContext(Dispatchers.IO) { users.forEach { target.innerRoom.inviteUserById(it.userId.value) } }
                        }.runCatchingUpdatingState(sendAction).onSuccess { selected = emptyList() }
                    }
                }
                DefaultInvitePeopleEvents.ClearSendState -> sendAction.value = AsyncAction.Uninitialized
            }
        }

        return DefaultInvitePeopleState(
            searchQuery = query,
            searchResults = results,
            alreadyInRoom = alreadyInRoom,
            selectedUsers = selected,
            sendInvitesAction = sendAction.value,
            eventSink = ::handleEvent,
        )
    }

    companion object {
        const val MIN_QUERY_LENGTH = 2
        const val SEARCH_LIMIT = 20L
        const val SEARCH_DEBOUNCE_MS = 300L
    }
}
