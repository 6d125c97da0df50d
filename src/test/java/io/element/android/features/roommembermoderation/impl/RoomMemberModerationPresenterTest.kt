/*
 * Checks that the moderation presenter, seen from a plain member, updates its kick permission
 * live. Bob joins a room Alice created, and the presenter starts without kick rights. Alice then
 * raises Bob to the moderator power level, and the test waits for canKick to turn on. States are
 * mirrored into a state flow by a child coroutine so the test body can wait on them.
 */
package io.element.android.features.roommembermoderation.impl

import android.database.sqlite.SQLiteDatabase
import android.os.Looper
import app.cash.molecule.RecompositionMode
import app.cash.molecule.moleculeFlow
import io.element.android.features.rolesandpermissions.impl.RoomMemberRole
import io.element.android.features.rolesandpermissions.impl.updatePowerLevels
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
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class RoomMemberModerationPresenterTest {
    @Test
    fun `a member may remove others only once the owner gives them the room's kick level`() = runBlocking<Unit> {
        // Both clients share one store, so both sessions live in the same in-memory database.
        val store = DatabaseSessionStore(SQLiteDatabase.create(null), CoroutineDispatchers(Dispatchers.IO, Dispatchers.Default))
        val alice = signedInClient("alice", store)
        val bob = signedInClient("bob", store)
        val roomId = RoomId(alice.innerClient.createRoom(CreateRoomParameters("Club", invite = listOf(bob.sessionId.value))))
        // The create call only invites Bob, and he must join before getJoinedRoom gives a room for
        // the !! below.
        bob.innerClient.joinRoomById(roomId.value)
        val presenter = RoomMemberModerationPresenter(bob.getJoinedRoom(roomId)!!)
        val states = MutableStateFlow<InternalRoomMemberModerationState?>(null)
        val job = launch { moleculeFlow(RecompositionMode.Immediate) { presenter.present() }.collect { states.value = it } }
        try {
            withTimeout(30_000) {
                assertFalse(states.filterNotNull().first().canKick)
                // getOrThrow fails the test at once if the power-level change is refused, instead
                // of leaving it to time out.
                alice.getJoinedRoom(roomId)!!.updatePowerLevels { it.withUser(bob.sessionId.value, RoomMemberRole.Moderator.powerLevel) }.getOrThrow()
                states.filterNotNull().first { it.canKick }
            }
        } finally {
            // Cancelling lets runBlocking finish, since it waits for the collecting child.
            job.cancel()
            shadowOf(Looper.getMainLooper()).idle()
        }
    }
}
