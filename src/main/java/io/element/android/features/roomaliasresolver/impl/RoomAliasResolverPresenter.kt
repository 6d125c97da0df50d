/*
 * Holds the resolution result as Compose state and drives it. A launched effect starts one
 * resolution when the presenter enters composition, and Retry launches another on the remembered
 * scope. Both paths go through resolve, which sets the state to Loading and then to Success or
 * Failure. The state object is remembered, so recompositions read the same result without starting
 * a new request.
 */
package io.element.android.features.roomaliasresolver.impl

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import io.element.android.libraries.architecture.AsyncData
import io.element.android.libraries.architecture.Presenter
import io.element.android.libraries.matrix.api.core.RoomAlias
import io.element.android.libraries.matrix.api.room.alias.ResolvedRoomAlias
import io.element.android.libraries.matrix.impl.RustMatrixClient
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** Resolves [roomAlias] to its room through the server as soon as it is shown, and again on retry. */
class RoomAliasResolverPresenter(
    private val roomAlias: RoomAlias,
    private val client: RustMatrixClient,
) : Presenter<RoomAliasResolverState> {
    @Composable
    override fun present(): RoomAliasResolverState {
        val coroutineScope = rememberCoroutineScope()
        // Starts as Uninitialized, which the view shows as a spinner, just like Loading.
        val resolveState: MutableState<AsyncData<ResolvedRoomAlias>> = remember { mutableStateOf(AsyncData.Uninitialized) }
        // Keyed on Unit, so it runs once each time the presenter enters composition, not on every
        // recomposition.
        LaunchedEffect(Unit) { resolve(resolveState) }
        return RoomAliasResolverState(roomAlias, resolveState.value) { event ->
            when (event) {
                // The scope from rememberCoroutineScope is cancelled when the presenter leaves
                // composition, and a running retry is cancelled with it.
                RoomAliasResolverEvents.Retry -> coroutineScope.launch { resolve(resolveState) }
            }
        }
    }

    private suspend fun resolve(state: MutableState<AsyncData<ResolvedRoomAlias>>) {
        // Prevents overlapping requests: a Retry that arrives while a resolution is running is
        // ignored.
        if (state.value is AsyncData.Loading) return
        state.value = AsyncData.Loading()
        // A successful call with a null result means no room has the alias; it becomes a Failure
        // carrying a NoSuchElementException whose message the view shows. An error from the call
        // becomes a Failure holding that error.
        state.value = client.resolveRoomAlias(roomAlias).fold(
            onSuccess = { resolved ->
                if (resolved != null) AsyncData.Success(resolved) else AsyncData.Failure(NoSuchElementException("No room is known as $roomAlias"))
            },
            onFailure = { AsyncData.Failure(it) },
        )
    }
}
