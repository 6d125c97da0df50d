/*
 * Checks the spaces tab presenter for Bob, running it under Molecule and mirroring its states into
 * a StateFlow until one lists spaces. Bob creates a space and a plain room, and Alice invites him
 * to a second space. One state must then show his own space among the spaces, the invited space
 * among the invites, and the room in neither. The collector is cancelled and the main looper idled
 * in finally.
 */
package io.element.android.features.home.impl.spaces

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
class HomeSpacesPresenterTest {
    private val store = DatabaseSessionStore(SQLiteDatabase.create(null), CoroutineDispatchers(Dispatchers.IO, Dispatchers.Default))

    @Test
    fun `the spaces tab holds the spaces joined and the space invites, not the rooms`() = runBlocking<Unit> {
        LocalServer.start()
        val alice = signedInClient("alice", store)
        val bob = signedInClient("bob", store)
        bob.innerClient.createRoom(CreateRoomParameters("Club", isSpace = true))
        bob.innerClient.createRoom(CreateRoomParameters("Plans"))
        alice.innerClient.createRoom(CreateRoomParameters("Guild", isSpace = true, invite = listOf(bob.sessionId.value)))
        val states = MutableStateFlow<HomeSpacesState?>(null)
        val job = launch { moleculeFlow(RecompositionMode.Immediate) { HomeSpacesPresenter(bob).present() }.collect { states.value = it } }
        try {
            withTimeout(30_000) {
                // The wait ends at the first state with any space, and the invites are checked on
                // that same state, so both lists must already be filled there.
                val state = states.filterNotNull().first { it.spaces.isNotEmpty() }
                assertEquals(listOf("Club"), state.spaces.map { it.name })
                assertEquals(listOf("Guild"), state.invites.map { it.name })
            }
        } finally {
            job.cancel()
            shadowOf(Looper.getMainLooper()).idle()
        }
    }
}
