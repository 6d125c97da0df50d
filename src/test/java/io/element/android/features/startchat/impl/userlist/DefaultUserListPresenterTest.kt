/*
 * Tests the user-list presenter in single-selection mode. Three clients are signed in, and a
 * presenter for alice searches by bob's full id and expects exactly bob back. Bob is picked from
 * the results, then carol is added directly from her id. The final selection must hold only carol,
 * showing that a new pick replaces the old one in this mode.
 */
package io.element.android.features.startchat.impl.userlist

import android.database.sqlite.SQLiteDatabase
import android.os.Looper
import app.cash.molecule.RecompositionMode
import app.cash.molecule.moleculeFlow
import dev.zacsweers.metro.providerOf
import io.element.android.libraries.core.coroutine.CoroutineDispatchers
import io.element.android.libraries.matrix.api.user.MatrixUser
import io.element.android.libraries.matrix.impl.signedInClient
import io.element.android.libraries.sessionstorage.impl.DatabaseSessionStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ua.tubody.messenger.stubs.LocalServer

@RunWith(RobolectricTestRunner::class)
class DefaultUserListPresenterTest {
    private val store = DatabaseSessionStore(SQLiteDatabase.create(null), CoroutineDispatchers(Dispatchers.IO, Dispatchers.Default))

    @Test
    fun `people are found by id, and a single pick replaces the previous one`() = runBlocking<Unit> {
        LocalServer.start()
        val alice = signedInClient("alice", store)
        val bob = signedInClient("bob", store)
        val carol = signedInClient("carol", store)
        // SelectionMode.Single is the rule under test: a later pick replaces the earlier one.
        val presenter = DefaultUserListPresenter.DefaultUserListFactory.Impl(DefaultUserListPresenter.MetroFactory(providerOf(alice)))
            .create(SelectionMode.Single)
        val states = MutableStateFlow<UserListState?>(null)
        val job = launch { moleculeFlow(RecompositionMode.Immediate) { presenter.present() }.collect { states.value = it } }
        try {
            withTimeout(30_000) {
                // The search runs against the server as alice, with bob's id as the query.
                states.filterNotNull().first().eventSink(UserListEvents.UpdateSearchQuery(bob.sessionId.value))
                // The first state with results is kept, because its eventSink is used for the
                // first pick.
                val found = states.filterNotNull().first { it.searchResults.isNotEmpty() }
                assertEquals(listOf(bob.sessionId), found.searchResults.map { it.userId })
                found.eventSink(UserListEvents.AddToSelection(found.searchResults.single()))
                // Carol is added as a MatrixUser built from her id alone, not from the search
                // results, through the latest state's eventSink.
                states.value!!.eventSink(UserListEvents.AddToSelection(MatrixUser(carol.sessionId)))
                // The wait ends once carol is selected; the list must then contain her alone, with
                // bob dropped.
                assertEquals(listOf(carol.sessionId), states.filterNotNull().first { it.selectedUsers.any { u -> u.userId == carol.sessionId } }.selectedUsers.map { it.userId })
            }
        } finally {
            // Cancelling the collector before draining the main looper ensures no new work is
            // queued while it drains.
            job.cancel()
            shadowOf(Looper.getMainLooper()).idle()
        }
    }
}
