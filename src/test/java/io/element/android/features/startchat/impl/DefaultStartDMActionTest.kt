/*
 * Tests that the start-DM action asks before creating a direct chat and reuses it afterwards. The
 * action writes its outcome into a Compose mutable state passed to execute. Three calls in order
 * cover the cases: no chat and no permission to create gives a confirmation request, permission to
 * create gives a new direct room, and a later call without permission finds that same room.
 */
package io.element.android.features.startchat.impl

import android.database.sqlite.SQLiteDatabase
import androidx.compose.runtime.mutableStateOf
import io.element.android.libraries.architecture.AsyncAction
import io.element.android.libraries.core.coroutine.CoroutineDispatchers
import io.element.android.libraries.matrix.api.core.RoomId
import io.element.android.libraries.matrix.api.user.MatrixUser
import io.element.android.libraries.matrix.impl.signedInClient
import io.element.android.libraries.sessionstorage.impl.DatabaseSessionStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ua.tubody.messenger.stubs.LocalServer

@RunWith(RobolectricTestRunner::class)
class DefaultStartDMActionTest {
    private val store = DatabaseSessionStore(SQLiteDatabase.create(null), CoroutineDispatchers(Dispatchers.IO, Dispatchers.Default))

    @Test
    fun `a direct chat is made only once confirmed, then found again`() = runBlocking<Unit> {
        LocalServer.start()
        val alice = signedInClient("alice", store)
        val bob = signedInClient("bob", store)
        val action = DefaultStartDMAction(alice)
        // The action reports only through this state, and each check reads state.value after
        // execute returns.
        val state = mutableStateOf<AsyncAction<RoomId>>(AsyncAction.Uninitialized)
        val bobUser = MatrixUser(bob.sessionId)

        // With no existing chat and createIfDmDoesNotExist false, the action stops at a
        // confirmation naming bob.
        action.execute(bobUser, createIfDmDoesNotExist = false, actionState = state)
        assertEquals(ConfirmingStartDmWithMatrixUser(bobUser), state.value)

        action.execute(bobUser, createIfDmDoesNotExist = true, actionState = state)
        // The success value is the id of the newly created room.
        val created = (state.value as AsyncAction.Success).data
        val room = alice.innerClient.getRoom(created.value)!!
        // The created room must be flagged direct on alice's underlying client.
        assertTrue(room.isDirect())

        // With the chat now in place, the same call that first asked for confirmation returns
        // Success with the id created above.
        action.execute(bobUser, createIfDmDoesNotExist = false, actionState = state)
        assertEquals(AsyncAction.Success(created), state.value)
    }
}
