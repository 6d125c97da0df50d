/*
 * Drives the roles and permissions presenters on rooms created by signed-in clients, then reads
 * the room's power levels to check what was saved. Each phase runs a fresh Molecule flow under a
 * 30-second timeout and ends at the first state whose save succeeded. Events are sent from inside
 * the predicate, and a flag keeps them from being sent twice. The main looper is idled after each
 * test, so work posted during it runs before the next one.
 */
package io.element.android.features.rolesandpermissions.impl

import android.database.sqlite.SQLiteDatabase
import android.os.Looper
import app.cash.molecule.RecompositionMode
import app.cash.molecule.moleculeFlow
import io.element.android.features.rolesandpermissions.impl.permissions.ChangeRoomPermissionsEvent
import io.element.android.features.rolesandpermissions.impl.permissions.ChangeRoomPermissionsPresenter
import io.element.android.features.rolesandpermissions.impl.permissions.RoomPermissionType
import io.element.android.features.rolesandpermissions.impl.roles.ChangeRolesEvent
import io.element.android.features.rolesandpermissions.impl.roles.ChangeRolesPresenter
import io.element.android.features.rolesandpermissions.impl.root.RolesAndPermissionsPresenter
import io.element.android.libraries.architecture.AsyncAction
import io.element.android.libraries.core.coroutine.CoroutineDispatchers
import io.element.android.libraries.matrix.api.core.RoomId
import io.element.android.libraries.matrix.impl.signedInClient
import io.element.android.libraries.sessionstorage.impl.DatabaseSessionStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.gallarel.rustcomponents.sdk.CreateRoomParameters
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class RolesAndPermissionsTest {
    @After
    fun idleMainLooper() {
        // @After runs even when the test fails, so the looper is drained either way.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun `a member made moderator is counted, and a permission raised to admins is stored`() = runBlocking {
        val client = signedInClient("roles", DatabaseSessionStore(SQLiteDatabase.create(null), CoroutineDispatchers(Dispatchers.IO, Dispatchers.Default)))
        val roomId = client.innerClient.createRoom(CreateRoomParameters(name = "Team"))
        val room = client.getJoinedRoom(RoomId(roomId))!!
        val me = client.sessionId.value

        var toggled = false
        withTimeout(30_000) {
            moleculeFlow(RecompositionMode.Immediate) { ChangeRolesPresenter(RoomMemberRole.Moderator, room).present() }.first { state ->
                if (!toggled && me in state.members) {
                    toggled = true
                    state.eventSink(ChangeRolesEvent.ToggleSelection(me))
                }
                // Saves only when changes are pending and no save has started. The Uninitialized
                // check keeps later states from sending Save again.
                if (toggled && state.hasPendingChanges && state.saveAction == AsyncAction.Uninitialized) state.eventSink(ChangeRolesEvent.Save)
                state.saveAction is AsyncAction.Success
            }
        }
        val summary = withTimeout(30_000) {
            // A new summary presenter reads the saved levels, and the wait ends once one moderator
            // is counted.
            moleculeFlow(RecompositionMode.Immediate) { RolesAndPermissionsPresenter(room).present() }.first { it.moderatorCount == 1 }
        }
        // The creator was moved to moderator, so no admin remains.
        assertEquals(0, summary.adminCount)

        var changed = false
        withTimeout(30_000) {
            moleculeFlow(RecompositionMode.Immediate) { ChangeRoomPermissionsPresenter(room).present() }.first { state ->
                if (!changed) {
                    changed = true
                    // Both events go out from the same state: raise ban to admins, then save.
                    state.eventSink(ChangeRoomPermissionsEvent.ChangeMinimumRoleForAction(RoomPermissionType.BAN, RoomMemberRole.Admin))
                    state.eventSink(ChangeRoomPermissionsEvent.Save)
                }
                state.saveAction is AsyncAction.Success
            }
        }
        val levels = room.powerLevelsFlow().first()
        // Ban now needs 100, the admin level. isEvent is false because ban is a room action, not
        // an event type.
        assertEquals(100L, levels.required("ban", isEvent = false))
        // The creator holds 50, the moderator level set in the first phase.
        assertEquals(50L, levels.levelOf(me))
    }

    @Test
    fun `a member chosen before the levels load is added to the role's holders, who keep it`() = runBlocking {
        val store = DatabaseSessionStore(SQLiteDatabase.create(null), CoroutineDispatchers(Dispatchers.IO, Dispatchers.Default))
        val client = signedInClient("admins", store)
        val bob = signedInClient("bob", store)
        val roomId = client.innerClient.createRoom(CreateRoomParameters(name = "Board"))
        client.innerClient.getRoom(roomId)!!.inviteUserById(bob.sessionId.value)
        // Bob is invited and then joins, so he is a room member before roles change.
        bob.innerClient.joinRoomById(roomId)
        val room = client.getJoinedRoom(RoomId(roomId))!!
        val me = client.sessionId.value
        // The creator is set to 100, so the room already has one admin before Bob is chosen.
        room.updatePowerLevels { it.withUser(me, 100) }.getOrThrow()

        var toggled = false
        withTimeout(30_000) {
            moleculeFlow(RecompositionMode.Immediate) { ChangeRolesPresenter(RoomMemberRole.Admin, room).present() }.first { state ->
                if (!toggled) {
                    toggled = true
                    state.eventSink(ChangeRolesEvent.ToggleSelection(bob.sessionId.value))
                }
                // Saving waits until the existing admin shows up in the selection, so Bob's
                // earlier pick is merged with the loaded holders rather than replacing them.
                if (me in state.selectedUsers && state.hasPendingChanges && state.saveAction == AsyncAction.Uninitialized) state.eventSink(ChangeRolesEvent.Save)
                state.saveAction is AsyncAction.Success
            }
        }
        val levels = room.powerLevelsFlow().first()
        assertEquals(100L, levels.levelOf(me))
        // Both end at 100: the existing admin is kept and Bob is added.
        assertEquals(100L, levels.levelOf(bob.sessionId.value))
    }
}
