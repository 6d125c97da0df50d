/*
 * Checks that signing out through the graph's generated factory deletes the stored session. A
 * client is signed in against a store over an in-memory SQLite database. The presenter runs in a
 * Molecule flow, and the logout event is sent from the first state. The test then waits for the
 * action to succeed before it reads the store.
 */
package io.element.android.features.logout.impl

import android.database.sqlite.SQLiteDatabase
import app.cash.molecule.RecompositionMode
import app.cash.molecule.moleculeFlow
import dev.zacsweers.metro.Provider
import io.element.android.libraries.architecture.AsyncAction
import io.element.android.libraries.core.coroutine.CoroutineDispatchers
import io.element.android.libraries.matrix.impl.signedInClient
import io.element.android.libraries.sessionstorage.impl.DatabaseSessionStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LogoutPresenterTest {
    /**
     * SQLiteDatabase.create(null) opens an in-memory database, and JUnit builds a new instance for
     * each test, so every test starts with an empty session store.
     */
    private val store = DatabaseSessionStore(SQLiteDatabase.create(null), CoroutineDispatchers(Dispatchers.IO, Dispatchers.Default))

    @Test
    fun `signing out through the graph's factory removes the session`() = runBlocking {
        val client = signedInClient("logout", store)
        // Reading either of the remaining providers throws, which would fail the test if sign-out
        // came to depend on them.
        val unused = Provider { error("not read by the sign-out") }
        val presenter = LogoutPresenter.Factory.Impl(LogoutPresenter.MetroFactory(Provider { client }, unused, unused)).create()
        val states = moleculeFlow(RecompositionMode.Immediate) { presenter.present() }
        withTimeout(10_000) {
            states.first { state ->
                if (state.logoutAction == AsyncAction.Uninitialized) state.eventSink(LogoutEvents.Logout(ignoreSdkError = false))
                state.logoutAction is AsyncAction.Success
            }
        }
        // Once sign-out has succeeded, no session may remain stored for this user id.
        assertNull(store.getSession(client.sessionId.value))
    }
}
