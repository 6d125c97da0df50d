/*
 * Drives the invite-people presenter for a room Alice created. She searches for Carol by id, picks
 * the one result, sends the invite, and then sees Carol listed as already in the room. States come
 * from Molecule into a StateFlow, and each step waits for the first state that shows the previous
 * step's effect. Carol's membership is read from her own client after the collector stops.
 */
package io.element.android.features.invitepeople.impl

import android.database.sqlite.SQLiteDatabase
import android.os.Looper
import app.cash.molecule.RecompositionMode
import app.cash.molecule.moleculeFlow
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
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ua.tubody.messenger.stubs.LocalServer

@RunWith(RobolectricTestRunner::class)
class DefaultInvitePeoplePresenterTest {
    private val store = DatabaseSessionStore(SQLiteDatabase.create(null), CoroutineDispatchers(Dispatchers.IO, Dispatchers.Default))

    @Test
    fun `people found are invited to the room and then count as members`() = runBlocking<Unit> {
        LocalServer.start()
        val alice = signedInClient("alice", store)
        val carol = signedInClient("carol", store)
        val roomId = RoomId(alice.innerClient.createRoom(CreateRoomParameters("Plans")))
        // The joined room comes from Alice's client; !! fails the test if the room she just made
        // isn't there.
        val room = alice.getJoinedRoom(roomId)!!
        val states = MutableStateFlow<DefaultInvitePeopleState?>(null)
        val job = launch { moleculeFlow(RecompositionMode.Immediate) { DefaultInvitePeoplePresenter(room, alice).present() }.collect { states.value = it } }
        try {
            withTimeout(30_000) {
                states.filterNotNull().first().eventSink(DefaultInvitePeopleEvents.UpdateSearchQuery(carol.sessionId.value))
                // single() requires exactly one search result for Carol's full user id.
                val found = states.filterNotNull().first { it.searchResults.isNotEmpty() }.searchResults.single()
                assertEquals(carol.sessionId, found.userId)
                states.value!!.eventSink(DefaultInvitePeopleEvents.ToggleUser(found))
                // Waiting for canInvite lets the picked user register before the invites are sent.
                states.filterNotNull().first { it.canInvite }.eventSink(DefaultInvitePeopleEvents.SendInvites)
                states.filterNotNull().first { it.sendInvitesAction is AsyncAction.Success }
                // Once invited, she counts as in the room and the picked list is empty again.
                val after = states.filterNotNull().first { carol.sessionId.value in it.alreadyInRoom }
                assertEquals(emptyList<Any>(), after.selectedUsers)
            }
        } finally {
            job.cancel()
            shadowOf(Looper.getMainLooper()).idle()
        }
        // INVITED, not JOINED: the presenter only sends the invite, and Carol never accepts it.
        assertEquals(Membership.INVITED, carol.innerClient.getRoom(roomId.value)?.membership())
    }
}
