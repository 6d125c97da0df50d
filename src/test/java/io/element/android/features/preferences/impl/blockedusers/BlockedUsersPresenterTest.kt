/*
 * Tests `BlockedUsersPresenter` with a signed-in client that has already ignored two users. It
 * unblocks one of them through the state's event sink. The test waits for the unblock action to
 * succeed and then checks that only the other user remains listed.
 */
package io.element.android.features.preferences.impl.blockedusers

import android.database.sqlite.SQLiteDatabase
import android.os.Looper
import app.cash.molecule.RecompositionMode
import app.cash.molecule.moleculeFlow
import io.element.android.libraries.architecture.AsyncAction
import io.element.android.libraries.core.coroutine.CoroutineDispatchers
import io.element.android.libraries.matrix.api.core.UserId
import io.element.android.libraries.matrix.impl.signedInClient
import io.element.android.libraries.sessionstorage.impl.DatabaseSessionStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BlockedUsersPresenterTest {
    /** Runs what the compositions queued on the main looper, so that no dropped dispatch stalls the next Compose test. */
    @After
    fun idleMainLooper() {
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun `unblocking a user takes them off the list`() = runBlocking {
        val dispatchers = CoroutineDispatchers(Dispatchers.IO, Dispatchers.Default)
        // Each test gets its own in-memory session store, so no ignored users carry over from
        // elsewhere.
        val client = signedInClient("blocker", DatabaseSessionStore(SQLiteDatabase.create(null), dispatchers))
        val spammer = UserId("@spam:homeserver.example")
        val friend = UserId("@friend:homeserver.example")
        // Both users are ignored before the presenter starts, so its first state already lists
        // both.
        client.ignoreUser(spammer).getOrThrow()
        client.ignoreUser(friend).getOrThrow()
        val states = moleculeFlow(RecompositionMode.Immediate) { BlockedUsersPresenter(client).present() }
        // Makes the unblock event be sent only once, on the first state, where the full list is
        // also checked.
        var sent = false
        val state = withTimeout(30_000) {
            states.first { state ->
                if (!sent) {
                    sent = true
                    assertEquals(setOf(spammer, friend), state.blockedUsers.toSet())
                    state.eventSink(BlockedUsersEvent.Unblock(friend))
                }
                // Ends only when the unblock action reports success, not on intermediate loading
                // states.
                state.unblockUserAction is AsyncAction.Success
            }
        }
        // After the unblock the list is compared as an ordered list holding only the spammer.
        assertEquals(listOf(spammer), state.blockedUsers)
    }
}
