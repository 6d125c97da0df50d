/*
 * Tests joining a room by address. Alice creates a room and publishes a unique canonical alias for
 * it. The presenter is built with a callback that completes a deferred with the room id it
 * resolves. The test first submits an alias the server doesn't know and expects the state to be
 * marked invalid. It then submits the real alias with surrounding spaces and expects the callback
 * to deliver alice's room id.
 */
package io.element.android.features.startchat.impl.joinbyaddress

import android.database.sqlite.SQLiteDatabase
import android.os.Looper
import app.cash.molecule.RecompositionMode
import app.cash.molecule.moleculeFlow
import dev.zacsweers.metro.providerOf
import io.element.android.features.forward.impl.`ForwardMessagesPresenter$MetroFactory`
import io.element.android.libraries.core.coroutine.CoroutineDispatchers
import io.element.android.libraries.matrix.api.core.RoomId
import io.element.android.libraries.matrix.impl.signedInClient
import io.element.android.libraries.sessionstorage.impl.DatabaseSessionStore
import kotlinx.coroutines.CompletableDeferred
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
class JoinRoomByAddressPresenterTest {
    private val store = DatabaseSessionStore(SQLiteDatabase.create(null), CoroutineDispatchers(Dispatchers.IO, Dispatchers.Default))

    @Test
    fun `an alias opens the room the server knows by it, an unknown one is not an address`() {
        LocalServer.start()
        val alice = signedInClient("alice", store)
        val roomId = alice.innerClient.createRoom(CreateRoomParameters("Plans"))
        // The nanoTime suffix keeps this alias distinct from any alias another run has registered.
        val alias = "#plans${System.nanoTime()}:homeserver.example"
        // An m.room.canonical_alias state event uses an empty state key and carries the alias in
        // its content.
        alice.innerClient.getRoom(roomId)!!.sendStateEventRaw("m.room.canonical_alias", "", """{"alias":"$alias"}""", null)
        // The deferred is completed by the presenter's callback, so the test can wait on it apart
        // from the state stream.
        val found = CompletableDeferred<RoomId>()
        // The factory takes `ForwardMessagesPresenter$MetroFactory` built from providers of alice
        // and Unit. create takes the callback that receives the resolved room id.
        val presenter = JoinRoomByAddressPresenter.Factory.Impl(`ForwardMessagesPresenter$MetroFactory`(providerOf(alice), providerOf(Unit)))
            .create { found.complete(it) }
        runBlocking {
            val states = MutableStateFlow<JoinRoomByAddressState?>(null)
            val job = launch { moleculeFlow(RecompositionMode.Immediate) { presenter.present() }.collect { states.value = it } }
            // Each wait is limited to 30 seconds and returns the newest non-null state that
            // matches.
            suspend fun await(predicate: (JoinRoomByAddressState) -> Boolean) = withTimeout(30_000) { states.filterNotNull().first(predicate) }
            try {
                await { true }.eventSink(JoinRoomByAddressEvents.UpdateAddress("#nobody:homeserver.example"))
                // Waiting for the typed address to appear ensures Continue acts on it and not on
                // an empty field.
                await { it.address.startsWith("#nobody") }.eventSink(JoinRoomByAddressEvents.Continue)
                // The unknown alias must make the state invalid. The real alias is then entered
                // with leading and trailing spaces, which must still be accepted.
                await { it.isInvalid }.eventSink(JoinRoomByAddressEvents.UpdateAddress(" $alias "))
                await { !it.isInvalid }.eventSink(JoinRoomByAddressEvents.Continue)
                // The room id resolved from the alias must match the room alice created.
                assertEquals(RoomId(roomId), withTimeout(30_000) { found.await() })
            } finally {
                job.cancel()
                shadowOf(Looper.getMainLooper()).idle()
            }
        }
    }
}
