/*
 * Drives the invite accept-and-decline presenter against real clients. One signed-in user creates
 * a room with another invited, and the outcome is read from the invited user's membership in the
 * sdk. withPresenter runs the presenter under Molecule inside runBlocking, mirrors its states into
 * a StateFlow and hands that flow to the test body under a 30 second limit. The collector is
 * cancelled afterwards, and client-side checks run after withPresenter returns. The tests cover
 * accepting; declining with confirmation, first cancelled and then confirmed with blocking; and
 * declining an invite to a room that doesn't exist.
 */
package io.element.android.features.invite.impl.acceptdecline

import android.database.sqlite.SQLiteDatabase
import app.cash.molecule.RecompositionMode
import app.cash.molecule.moleculeFlow
import io.element.android.features.invite.api.InviteData
import io.element.android.features.invite.api.acceptdecline.AcceptDeclineInviteEvent
import io.element.android.features.invite.api.acceptdecline.AcceptDeclineInviteState
import io.element.android.features.invite.api.acceptdecline.ConfirmingDeclineInvite
import io.element.android.features.invite.impl.DefaultDeclineInvite
import io.element.android.libraries.architecture.AsyncAction
import io.element.android.libraries.core.coroutine.CoroutineDispatchers
import io.element.android.libraries.matrix.api.core.RoomId
import io.element.android.libraries.matrix.impl.RustMatrixClient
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
class AcceptDeclineInvitePresenterTest {
    private val store = DatabaseSessionStore(SQLiteDatabase.create(null), CoroutineDispatchers(Dispatchers.IO, Dispatchers.Default))

    /**
     * Blocks until the body finishes or the timeout throws; the collector is cancelled either way,
     * so runBlocking can return.
     */
    private fun withPresenter(client: RustMatrixClient, block: suspend (MutableStateFlow<AcceptDeclineInviteState?>) -> Unit) = runBlocking {
        val states = MutableStateFlow<AcceptDeclineInviteState?>(null)
        val job = launch { moleculeFlow(RecompositionMode.Immediate) { AcceptDeclineInvitePresenter(client, DefaultDeclineInvite(client)).present() }.collect { states.value = it } }
        try {
            withTimeout(30_000) { block(states) }
        } finally {
            job.cancel()
        }
    }

    /**
     * Suspends until a non-null state meets the predicate; a StateFlow replays its current value,
     * so a state that already matches returns at once.
     */
    private suspend fun MutableStateFlow<AcceptDeclineInviteState?>.await(predicate: (AcceptDeclineInviteState) -> Boolean) =
        filterNotNull().first(predicate)

    /** A room made by [from] with [to] invited; a direct chat with [isDm]. */
    private fun invite(from: RustMatrixClient, to: RustMatrixClient, isDm: Boolean): InviteData {
        // The room is always named "Plans"; isDm sets the direct flag at creation and is carried
        // into the InviteData as well.
        val roomId = from.innerClient.createRoom(CreateRoomParameters("Plans", isDirect = isDm, invite = listOf(to.sessionId.value)))
        return InviteData(RoomId(roomId), "Plans", isDm)
    }

    /**
     * Null when the client knows no room with this id.
     */
    private fun membership(client: RustMatrixClient, roomId: RoomId) = client.innerClient.getRoom(roomId.value)?.membership()

    @Test
    fun `accepting an invite joins the room`() {
        LocalServer.start()
        val alice = signedInClient("alice", store)
        val bob = signedInClient("bob", store)
        val invite = invite(alice, bob, isDm = false)
        // Any first state is enough to send the accept.
        withPresenter(bob) { states ->
            states.await { true }.eventSink(AcceptDeclineInviteEvent.AcceptInvite(invite))
            // Success carries the id of the room that was accepted.
            assertEquals(AsyncAction.Success(invite.roomId), states.await { it.acceptAction is AsyncAction.Success }.acceptAction)
        }
        // JOINED as the sdk reports it, not only as the presenter's state says.
        assertEquals(Membership.JOINED, membership(bob, invite.roomId))
    }

    @Test
    fun `a confirmed decline with block leaves the direct chat and blocks the inviter, a cancelled one does nothing`() {
        LocalServer.start()
        val alice = signedInClient("alice", store)
        val bob = signedInClient("bob", store)
        val invite = invite(alice, bob, isDm = true)
        // First round: the decline asks for confirmation, which the test cancels; the action goes
        // back to Uninitialized and Bob stays invited.
        withPresenter(bob) { states ->
            states.await { true }.eventSink(AcceptDeclineInviteEvent.DeclineInvite(invite, blockUser = true, shouldConfirm = true))
            states.await { it.declineAction is ConfirmingDeclineInvite }.eventSink(AcceptDeclineInviteEvent.CancelDeclineInvite)
            states.await { it.declineAction == AsyncAction.Uninitialized }
            assertEquals(Membership.INVITED, membership(bob, invite.roomId))

            // Second round on the latest state: the same decline is confirmed, so this time it
            // runs through to success.
            states.value!!.eventSink(AcceptDeclineInviteEvent.DeclineInvite(invite, blockUser = true, shouldConfirm = true))
            states.await { it.declineAction is ConfirmingDeclineInvite }.eventSink(AcceptDeclineInviteEvent.ConfirmDeclineInvite)
            states.await { it.declineAction is AsyncAction.Success }
        }
        // Both effects are checked on Bob's client: his membership is LEFT, and Alice's id is
        // among his ignored users.
        assertEquals(Membership.LEFT, membership(bob, invite.roomId))
        assertTrue(alice.sessionId.value in bob.innerClient.ignoredUsers())
    }

    @Test
    fun `declining an invite that is not there fails`() {
        LocalServer.start()
        val bob = signedInClient("bob", store)
        // The room id names no room Bob was invited to, and no confirmation is asked for, so the
        // decline runs at once and is expected to end in Failure.
        withPresenter(bob) { states ->
            states.await { true }.eventSink(AcceptDeclineInviteEvent.DeclineInvite(InviteData(RoomId("!none:homeserver.example"), "", false), false, false))
            assertTrue(states.await { it.declineAction is AsyncAction.Failure }.declineAction is AsyncAction.Failure)
        }
    }
}
