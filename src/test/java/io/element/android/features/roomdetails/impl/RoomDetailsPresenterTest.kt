/*
 * Builds an unnamed direct chat between two clients signed in against the local stub server and
 * checks the details presenter's state for it. The presenter runs with a leave-room presenter over
 * alice's client. Its states are collected into a nullable StateFlow on the runBlocking scope. The
 * block waits up to 30 seconds for the state named after bob. The collector is cancelled in
 * finally so runBlocking can return.
 */
package io.element.android.features.roomdetails.impl

import android.database.sqlite.SQLiteDatabase
import android.os.Looper
import app.cash.molecule.RecompositionMode
import app.cash.molecule.moleculeFlow
import io.element.android.features.leaveroom.impl.DefaultLeaveRoomPresenter
import io.element.android.libraries.core.coroutine.CoroutineDispatchers
import io.element.android.libraries.matrix.api.room.RoomMembershipObserver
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
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ua.tubody.messenger.stubs.LocalServer

@RunWith(RobolectricTestRunner::class)
class RoomDetailsPresenterTest {
    private val store = DatabaseSessionStore(SQLiteDatabase.create(null), CoroutineDispatchers(Dispatchers.IO, Dispatchers.Default))

    @Test
    fun `a direct chat without a name is named after the other member and has no roles settings`() = runBlocking<Unit> {
        LocalServer.start()
        val alice = signedInClient("alice", store)
        val bob = signedInClient("bob", store)
        // No name, marked direct, with bob invited.
        val roomId = RoomId(alice.innerClient.createRoom(CreateRoomParameters(name = null, isDirect = true, invite = listOf(bob.sessionId.value))))
        // Bob joins, which makes alice and bob the two members counted below.
        bob.innerClient.joinRoomById(roomId.value)
        val room = alice.getJoinedRoom(roomId)!!
        val states = MutableStateFlow<RoomDetailsState?>(null)
        // The leave-room presenter is given the runBlocking scope.
        val job = launch { moleculeFlow(RecompositionMode.Immediate) { RoomDetailsPresenter(room, DefaultLeaveRoomPresenter(alice, RoomMembershipObserver(), CoroutineDispatchers(Dispatchers.IO, Dispatchers.Default), this)).present() }.collect { states.value = it } }
        try {
            withTimeout(30_000) {
                // With no room name set, the expected name is bob's user id.
                val state = states.filterNotNull().first { it.roomName == bob.sessionId.value }
                // The count is a Long, hence 2L.
                assertEquals(2L, state.memberCount)
                assertFalse(state.displayRolesAndPermissionsSettings)
                assertFalse(state.canShowKnockRequests)
            }
        } finally {
            job.cancel()
            // Drains the main looper even when an assertion fails.
            shadowOf(Looper.getMainLooper()).idle()
        }
    }
}
