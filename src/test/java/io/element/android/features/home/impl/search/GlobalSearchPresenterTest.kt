/*
 * Runs the global search presenter under Molecule for Alice. It checks that a partial query finds
 * her rooms by name, and that a query equal to another user's id finds that user. States are
 * mirrored into a StateFlow; each query goes through a state's event sink, and the test then waits
 * for the first state whose matching result list is non-empty. The collector is cancelled and the
 * main looper idled even when the wait times out.
 */
package io.element.android.features.home.impl.search

import android.database.sqlite.SQLiteDatabase
import android.os.Looper
import app.cash.molecule.RecompositionMode
import app.cash.molecule.moleculeFlow
import io.element.android.libraries.core.coroutine.CoroutineDispatchers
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
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ua.tubody.messenger.stubs.LocalServer

@RunWith(RobolectricTestRunner::class)
class GlobalSearchPresenterTest {
    private val dispatchers = CoroutineDispatchers(Dispatchers.IO, Dispatchers.Default)
    private val store = DatabaseSessionStore(SQLiteDatabase.create(null), dispatchers)

    @Test
    fun `the search finds the user's rooms by name and other people by id`() = runBlocking<Unit> {
        LocalServer.start()
        val alice = signedInClient("alice", store)
        val bob = signedInClient("bob", store)
        alice.innerClient.createRoom(CreateRoomParameters("Plans"))
        alice.innerClient.createRoom(CreateRoomParameters("Trips"))
        val states = MutableStateFlow<GlobalSearchState?>(null)
        val job = launch { moleculeFlow(RecompositionMode.Immediate) { GlobalSearchPresenter(alice, dispatchers).present() }.collect { states.value = it } }
        try {
            withTimeout(30_000) {
                // The first state is enough to send the query; "pla" is partial and lower case,
                // yet it must match "Plans" while leaving "Trips" out.
                states.filterNotNull().first().eventSink(GlobalSearchEvents.UpdateQuery("pla"))
                assertEquals(listOf("Plans"), states.filterNotNull().first { it.rooms.isNotEmpty() }.rooms.map { it.name })
                // The query is Bob's full user id, sent through the latest state's sink, and only
                // Bob is expected back.
                states.value!!.eventSink(GlobalSearchEvents.UpdateQuery(bob.sessionId.value))
                assertEquals(listOf(bob.sessionId), states.filterNotNull().first { it.people.isNotEmpty() }.people.map { it.userId })
            }
        } finally {
            job.cancel()
            shadowOf(Looper.getMainLooper()).idle()
        }
    }
}
