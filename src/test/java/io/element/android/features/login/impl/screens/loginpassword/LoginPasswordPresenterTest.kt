/*
 * Drives the password login presenter against accounts registered on InMemoryHomeserver instances,
 * with sessions written to an in-memory SQLite store. In the first test a wrong password fails and
 * ClearError resets the action. Then "secret" plus a line break is fed through
 * CallStageTextInputHandler, exactly as the test's own comment describes, and the resulting
 * password must be exactly "secret" before it submits and succeeds. The second test checks that a
 * full user id signs in on the server named in the id, not on the homeserver set earlier. Each
 * predicate branch reacts to one state shape, and collection ends when an outcome is reached.
 */
package io.element.android.features.login.impl.screens.loginpassword

import io.element.android.libraries.matrix.impl.searchBackfillServices
import android.database.sqlite.SQLiteDatabase
import androidx.compose.runtime.mutableStateOf
import app.cash.molecule.RecompositionMode
import app.cash.molecule.moleculeFlow
import io.element.android.call.ui.CallStageTextInputHandler
import io.element.android.libraries.architecture.AsyncData
import io.element.android.libraries.core.coroutine.CoroutineDispatchers
import io.element.android.libraries.matrix.impl.RustMatrixClientFactory
import io.element.android.libraries.matrix.impl.auth.RustMatrixAuthenticationService
import io.element.android.libraries.sessionstorage.impl.DatabaseSessionStore
import java.nio.file.Files
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.gallarel.rustcomponents.sdk.InMemoryHomeserver
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LoginPasswordPresenterTest {
    /**
     * Accounts for the first test live on this server, so user ids end in :homeserver.example.
     */
    private val server = InMemoryHomeserver.forServer("homeserver.example")
    private val dispatchers = CoroutineDispatchers(Dispatchers.IO, Dispatchers.Default)
    private val store = DatabaseSessionStore(SQLiteDatabase.create(null), dispatchers)
    private val base = Files.createTempDirectory("sessions").toFile()
    /**
     * The factory and the service share the store, so a successful login leaves a session that the
     * test can count.
     */
    private val factory = RustMatrixClientFactory(base, CoroutineScope(SupervisorJob()), dispatchers, store, searchBackfillServices())
    private val authenticationService = RustMatrixAuthenticationService(base, base, store, factory, dispatchers)
    private val presenter = LoginPasswordPresenter(authenticationService)

    @Test
    fun `a wrong password fails, the right one logs in, a pasted line break dropped`() = runBlocking {
        // The nanoTime suffix keeps the name unique across runs.
        val name = "login${System.nanoTime()}"
        server.register(name, "secret")
        val states = moleculeFlow(RecompositionMode.Immediate) { presenter.present() }
        withTimeout(10_000) {
            states.first { state ->
                when {
                    // An empty login marks the first state. Submit must be disabled while the form
                    // is empty.
                    state.formState.login.isEmpty() -> {
                        assertFalse(state.submitEnabled)
                        state.eventSink(LoginPasswordEvent.SetLogin("@$name:homeserver.example"))
                        state.eventSink(LoginPasswordEvent.SetPassword("wrong"))
                    }
                    // Submits only while no attempt has run, so the wrong password is sent once.
                    state.formState.password == "wrong" && state.loginAction == AsyncData.Uninitialized ->
                        state.eventSink(LoginPasswordEvent.Submit)
                    // ClearError must return the action to Uninitialized, because the branch below
                    // submits only from that state.
                    state.formState.password == "wrong" && state.loginAction is AsyncData.Failure<*> -> {
                        state.eventSink(LoginPasswordEvent.ClearError)
                        // Typed in the view's password field as pasted, with a line break.
                        @Suppress("UNCHECKED_CAST")
                        CallStageTextInputHandler(state.eventSink as (Any?) -> Unit, mutableStateOf<Any?>(""), 3)("secret\n")
                    }
                    // Reaching this branch with the password exactly "secret" shows that the
                    // pasted line break was dropped.
                    state.formState.password == "secret" && state.loginAction == AsyncData.Uninitialized -> {
                        assertTrue(state.submitEnabled)
                        state.eventSink(LoginPasswordEvent.Submit)
                    }
                }
                state.loginAction is AsyncData.Success<*>
            }
        }
        // The failed attempt stores nothing, so one session is left.
        assertEquals(1, store.getAllSessions().size)
    }

    @Test
    fun `a full user id signs in on its own server, not on the homeserver chosen before`() = runBlocking {
        val name = "login${System.nanoTime()}"
        // The account exists only on other.example.
        InMemoryHomeserver.forServer("other.example").register(name, "secret")
        // A different homeserver is chosen first, so the test can show the user id's own server
        // wins.
        authenticationService.setHomeserver("https://homeserver.example").getOrThrow()
        val states = moleculeFlow(RecompositionMode.Immediate) { presenter.present() }
        val done = withTimeout(10_000) {
            states.first { state ->
                when {
                    state.formState.login.isEmpty() -> {
                        state.eventSink(LoginPasswordEvent.SetLogin("@$name:other.example"))
                        state.eventSink(LoginPasswordEvent.SetPassword("secret"))
                    }
                    // Submits once the fields are set. After that the action is no longer
                    // Uninitialized, so Submit is not sent again.
                    state.loginAction == AsyncData.Uninitialized -> state.eventSink(LoginPasswordEvent.Submit)
                }
                // Collection stops on failure as well as success, so a failed login shows up in
                // the assertion below instead of as a timeout.
                state.loginAction is AsyncData.Success<*> || state.loginAction is AsyncData.Failure<*>
            }
        }
        assertTrue(done.loginAction.toString(), done.loginAction is AsyncData.Success<*>)
        // single() also checks that exactly one session was stored, on the id's own server.
        assertEquals("https://other.example", store.getAllSessions().single().homeserverUrl)
    }
}
