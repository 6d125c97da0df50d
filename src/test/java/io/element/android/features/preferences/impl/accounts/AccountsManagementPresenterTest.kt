/*
 * Stores sessions in an in-memory session store, runs the accounts presenter under molecule, and
 * checks the accounts it lists: their order, which one is active, the shown username, and whether
 * more can be added. stateOf waits up to five seconds for a state listing exactly the expected
 * number of accounts.
 */
package io.element.android.features.preferences.impl.accounts

import android.database.sqlite.SQLiteDatabase
import android.os.Looper
import app.cash.molecule.RecompositionMode
import app.cash.molecule.moleculeFlow
import io.element.android.libraries.core.coroutine.CoroutineDispatchers
import io.element.android.libraries.matrix.api.core.UserId
import io.element.android.libraries.matrix.session.SessionData
import io.element.android.libraries.sessionstorage.impl.DatabaseSessionStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AccountsManagementPresenterTest {
    /** Runs what the compositions queued on the main looper, so that no dropped dispatch stalls the next Compose test. */
    @After
    fun idleMainLooper() {
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Unconfined dispatchers run the store's work on the calling thread, so each stored session is
     * written before runBlocking returns.
     */
    private val dispatchers = CoroutineDispatchers(Dispatchers.Unconfined, Dispatchers.Unconfined)

    /**
     * Uses position both for two numeric fields and in the name, so each session's place in the
     * order is set by that one number.
     */
    private fun session(userId: String, position: Long) = SessionData(
        userId, "DEVICE", "token", null, "https://chat.example", null, null, 1, null, null,
        "/sessions/$userId", "/cache/$userId", position, position, "Name $position", null, null,
    )

    private fun stateOf(store: DatabaseSessionStore, current: String, count: Int) = runBlocking {
        val presenter = AccountsManagementPresenter(store, UserId(current))
        withTimeout(5_000) {
            moleculeFlow(RecompositionMode.Immediate) { presenter.present() }.first { it.accounts.size == count }
        }
    }

    @Test
    fun `stored sessions are listed in order, the current one active, and a third one reaches the limit`() {
        val store = DatabaseSessionStore(SQLiteDatabase.create(null), dispatchers)
        runBlocking {
            // Bob is stored first but has position 2; Alice, stored second, has position 1.
            store.addSession(session("@bob:chat.example", 2))
            store.addSession(session("@alice:chat.example", 1))
        }
        val two = stateOf(store, current = "@bob:chat.example", count = 2)
        // The list follows position, not the order of storing: Alice comes first.
        assertEquals(listOf("@alice:chat.example", "@bob:chat.example"), two.accounts.map { it.sessionId })
        // Only the session named as current is active.
        assertEquals(listOf(false, true), two.accounts.map { it.isActive })
        // The username is the id's local part: "@alice:chat.example" gives "alice".
        assertEquals("alice", two.accounts[0].username)
        // With two accounts stored, more can be added.
        assertTrue(two.canAddMoreAccounts)

        runBlocking { store.addSession(session("@carol:chat.example", 3)) }
        // A third stored account turns canAddMoreAccounts off.
        assertFalse(stateOf(store, current = "@bob:chat.example", count = 3).canAddMoreAccounts)
    }
}
