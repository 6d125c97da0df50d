package io.element.android.services.appnavstate.impl

import io.element.android.libraries.matrix.api.core.EventId
import io.element.android.libraries.matrix.api.core.RoomId
import io.element.android.services.appnavstate.api.AppNavigationState
import io.element.android.services.appnavstate.api.NavigationState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import timber.log.Timber

/**
 * Keeps where the user is in the app (session, room, thread), for the parts that act on it (a
 * notification of the room on screen is not shown, for one). The nodes that enter a level set
 * it with their own identifier as owner; leaving only resets it when the same node owns it.
 */
class DefaultAppNavigationStateService(
    appForegroundStateService: DefaultAppForegroundStateService,
    appCoroutineScope: CoroutineScope,
) {
    val state: MutableStateFlow<AppNavigationState> =
        MutableStateFlow(AppNavigationState(NavigationState.Root, appForegroundStateService.isInForeground.value))

    init {
        appForegroundStateService.isInForeground
            .onEach { isInForeground -> state.update { it.copy(isInForeground = isInForeground) } }
            .launchIn(appCoroutineScope)
    }

    /** Whether [state] was entered by the node [owner]; a mismatch is logged. */
    fun assertOwner(state: NavigationState, owner: String): Boolean {
        val stateOwner = when (state) {
            NavigationState.Root -> return true
            is NavigationState.Session -> state.owner
            is NavigationState.Room -> state.owner
            is NavigationState.Thread -> state.owner
        }
        if (stateOwner != owner) {
            Timber.tag(loggerTag.symbol).w("$owner does not own $state")
            return false
        }
        return true
    }

    fun onNavigateToRoom(owner: String, roomId: RoomId) = state.update { current ->
        val session = current.navigationState.session() ?: return@update current.also {
            Timber.tag(loggerTag.symbol).w("Opening room $roomId outside of a session")
        }
        current.copy(navigationState = NavigationState.Room(owner, roomId, session))
    }

    fun onLeavingRoom(owner: String) = state.update { current ->
        val room = current.navigationState as? NavigationState.Room ?: return@update current
        if (!assertOwner(room, owner)) current else current.copy(navigationState = room.parentSession)
    }

    fun onNavigateToThread(owner: String, threadRootId: EventId) = state.update { current ->
        val room = when (val navigationState = current.navigationState) {
            is NavigationState.Room -> navigationState
            is NavigationState.Thread -> navigationState.parentRoom
            else -> return@update current
        }
        current.copy(navigationState = NavigationState.Thread(owner, threadRootId, room))
    }

    fun onLeavingThread(owner: String) = state.update { current ->
        val thread = current.navigationState as? NavigationState.Thread ?: return@update current
        if (!assertOwner(thread, owner)) current else current.copy(navigationState = thread.parentRoom)
    }

    private fun NavigationState.session(): NavigationState.Session? = when (this) {
        NavigationState.Root -> null
        is NavigationState.Session -> this
        is NavigationState.Room -> parentSession
        is NavigationState.Thread -> parentRoom.parentSession
    }
}
