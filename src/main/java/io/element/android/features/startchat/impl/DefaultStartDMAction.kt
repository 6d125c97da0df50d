/*
 * Finds or opens a direct chat with a user. `execute` writes `Loading` into the caller's shared
 * state, then replaces it with one outcome: the joined direct chat, a newly created one, a request
 * for confirmation, or a failure. The lookup and the creation both run on the client's
 * `sessionDispatcher`.
 */
package io.element.android.features.startchat.impl

import androidx.compose.runtime.MutableState
import io.element.android.libraries.architecture.AsyncAction
import io.element.android.libraries.matrix.api.core.RoomId
import io.element.android.libraries.matrix.api.user.MatrixUser
import io.element.android.libraries.matrix.impl.RustMatrixClient
import kotlinx.coroutines.withContext
import org.gallarel.rustcomponents.sdk.CreateRoomParameters
import org.gallarel.rustcomponents.sdk.Membership

/**
 * Opens the direct chat with a user: the one already joined with them, else a new one (encrypted,
 * with them invited) once [execute] is told it may create it; until then the state asks the user.
 */
class DefaultStartDMAction(
    private val client: RustMatrixClient,
) {
    suspend fun execute(
        matrixUser: MatrixUser,
        createIfDmDoesNotExist: Boolean,
        actionState: MutableState<AsyncAction<RoomId>>,
    ) {
        // `Loading` is set before the suspending lookup so observers see progress; the outcome
        // below overwrites it.
        actionState.value = AsyncAction.Loading
        // Any `Exception` thrown by the lookup or the creation ends as `Failure` instead of
        // escaping to the caller.
        actionState.value = try {
            val existing = findDm(matrixUser)
            // An existing joined direct chat always wins. Even with `createIfDmDoesNotExist` set,
            // a room is created only when the lookup finds none.
            when {
                existing != null -> AsyncAction.Success(existing)
                createIfDmDoesNotExist -> AsyncAction.Success(createDm(matrixUser))
                else -> ConfirmingStartDmWithMatrixUser(matrixUser)
            }
        } catch (e: Exception) {
            AsyncAction.Failure(e)
        }
    }

    /**
     * Only direct chats whose membership is `JOINED` count; invited or left ones are skipped. The
     * result is null when no such chat exists.
     */
    private suspend fun findDm(matrixUser: MatrixUser): RoomId? = withContext(client.sessionDispatcher) {
        client.innerClient.getDmRooms(matrixUser.userId.value)
            .firstOrNull { it.membership() == Membership.JOINED }
            ?.let { RoomId(it.id()) }
    }

    /**
     * The new room is encrypted, marked direct, left without a name, and has the user invited. Its
     * id is returned.
     */
    private suspend fun createDm(matrixUser: MatrixUser): RoomId = withContext(client.sessionDispatcher) {
        RoomId(
            client.innerClient.createRoom(
                CreateRoomParameters(name = null, isEncrypted = true, isDirect = true, invite = listOf(matrixUser.userId.value)),
            ),
        )
    }
}
