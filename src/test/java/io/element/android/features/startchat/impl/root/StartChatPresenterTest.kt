/*
 * Tests starting a direct chat from the start-chat screen. The presenter combines a user-list
 * presenter, for searching people, with DefaultStartDMAction for alice. The test searches for bob
 * by his full id, takes the single result and sends StartDM. It sends StartDM again once
 * confirmation is pending, then checks that the created room holds exactly alice and bob.
 */
package io.element.android.features.startchat.impl.root

import android.database.sqlite.SQLiteDatabase
import android.os.Looper
import app.cash.molecule.RecompositionMode
import app.cash.molecule.moleculeFlow
import dev.zacsweers.metro.providerOf
import io.element.android.features.startchat.impl.ConfirmingStartDmWithMatrixUser
import io.element.android.features.startchat.impl.DefaultStartDMAction
import io.element.android.features.startchat.impl.userlist.DefaultUserListPresenter
import io.element.android.libraries.architecture.AsyncAction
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
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ua.tubody.messenger.stubs.LocalServer

@RunWith(RobolectricTestRunner::class)
class StartChatPresenterTest {
    private val store = DatabaseSessionStore(SQLiteDatabase.create(null), CoroutineDispatchers(Dispatchers.IO, Dispatchers.Default))

    @Test
    fun `a person found is asked about first, and the confirmed direct chat is created with them`() = runBlocking<Unit> {
        LocalServer.start()
        val alice = signedInClient("alice", store)
        val bob = signedInClient("bob", store)
        // The user-list factory is built on alice, so searches run as her.
        val userListFactory = DefaultUserListPresenter.DefaultUserListFactory.Impl(DefaultUserListPresenter.MetroFactory(providerOf(alice)))
        val presenter = StartChatPresenter(userListFactory, DefaultStartDMAction(alice))
        val states = MutableStateFlow<StartChatState?>(null)
        // States are collected into a StateFlow, so each wait sees only the newest value.
        val job = launch { moleculeFlow(RecompositionMode.Immediate) { presenter.present() }.collect { states.value = it } }
        try {
            withTimeout(30_000) {
                // The first non-null state supplies the eventSink for the search query, which is
                // bob's full id.
                states.filterNotNull().first().eventSink(StartChatEvents.UpdateSearchQuery(bob.sessionId.value))
                // Search results arrive asynchronously, and bob must be the only match.
                val bobFound = states.filterNotNull().first { it.searchResults.isNotEmpty() }.searchResults.single()
                // The first StartDM on a person with no chat asks for confirmation instead of
                // creating one.
                states.value!!.eventSink(StartChatEvents.StartDM(bobFound))
                // The same event sent again while confirmation is pending creates the direct chat.
                states.filterNotNull().first { it.startDmAction is ConfirmingStartDmWithMatrixUser }.eventSink(StartChatEvents.StartDM(bobFound))
                // Success carries the id of the new room.
                val roomId = (states.filterNotNull().first { it.startDmAction is AsyncAction.Success }.startDmAction as AsyncAction.Success).data
                // Both member lists are sorted before comparing, so the order members are returned
                // in doesn't matter.
                assertEquals(listOf(alice.sessionId.value, bob.sessionId.value).sorted(), alice.innerClient.getRoom(roomId.value)!!.members().map { it.userId }.sorted())
            }
        } finally {
            job.cancel()
            shadowOf(Looper.getMainLooper()).idle()
        }
    }
}
