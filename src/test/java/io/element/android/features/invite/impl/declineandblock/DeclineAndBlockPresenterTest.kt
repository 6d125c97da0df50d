/*
 * Checks the decline-and-block presenter when the user turns blocking off before declining a
 * direct chat invite. The presenter runs under Molecule with its states mirrored into a StateFlow.
 * The test waits for blocking to be on, toggles it, waits for it to be off, declines, and waits
 * for success. After the collector is cancelled, Bob's client must show the room as left and an
 * empty ignored-users list.
 */
package io.element.android.features.invite.impl.declineandblock

import android.database.sqlite.SQLiteDatabase
import app.cash.molecule.RecompositionMode
import app.cash.molecule.moleculeFlow
import io.element.android.features.invite.api.InviteData
import io.element.android.features.invite.impl.DefaultDeclineInvite
import io.element.android.libraries.architecture.AsyncAction
import io.element.android.libraries.core.coroutine.CoroutineDispatchers
import io.element.android.libraries.matrix.api.core.RoomId
import io.element.android.libraries.matrix.impl.signedInClient
import io.element.android.libraries.sessionstorage.impl.DatabaseSessionStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.gallarel.rustcomponents.sdk.CreateRoomParameters
import org.gallarel.rustcomponents.sdk.Membership
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ua.tubody.messenger.stubs.LocalServer

@RunWith(RobolectricTestRunner::class)
class DeclineAndBlockPresenterTest {
    private val store = DatabaseSessionStore(SQLiteDatabase.create(null), CoroutineDispatchers(Dispatchers.IO, Dispatchers.Default))

    @Test
    fun `declining with blocking turned off leaves the chat and blocks nobody`() = runBlocking {
        LocalServer.start()
        val alice = signedInClient("alice", store)
        val bob = signedInClient("bob", store)
        val roomId = RoomId(alice.innerClient.createRoom(CreateRoomParameters("Hi", isDirect = true, invite = listOf(bob.sessionId.value))))
        val presenter = DeclineAndBlockPresenter(InviteData(roomId, "Hi", true), DefaultDeclineInvite(bob))
        val states = MutableStateFlow<DeclineAndBlockState?>(null)
        val job = launch { moleculeFlow(RecompositionMode.Immediate) { presenter.present() }.collect { states.value = it } }
        try {
            withTimeout(30_000) {
                // The first wait also shows that blocking starts out on, so a single toggle turns
                // it off.
                states.filterNotNull().first { it.blockUser }.eventSink(DeclineAndBlockEvent.ToggleBlockUser)
                states.filterNotNull().first { !it.blockUser }.eventSink(DeclineAndBlockEvent.Decline)
                // Success carries the declined room's id.
                assertEquals(AsyncAction.Success(roomId), states.filterNotNull().first { it.declineAction is AsyncAction.Success }.declineAction)
            }
        } finally {
            job.cancel()
        }
        assertEquals(Membership.LEFT, bob.innerClient.getRoom(roomId.value)?.membership())
        // No one is ignored, so declining with blocking off did not block Alice.
        assertTrue(bob.innerClient.ignoredUsers().isEmpty())
    }
}
