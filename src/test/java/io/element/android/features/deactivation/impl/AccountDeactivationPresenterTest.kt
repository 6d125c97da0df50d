/*
 * Walks AccountDeactivationPresenter through a refused and then an accepted deactivation, using a
 * client signed in on a local server. The predicate given to first runs on every emitted state and
 * acts as a small state machine. step records which events were last sent, so each stage is
 * answered only once, and the flow stops at the Success that follows the retry.
 */
package io.element.android.features.deactivation.impl

import android.database.sqlite.SQLiteDatabase
import android.os.Looper
import app.cash.molecule.RecompositionMode
import app.cash.molecule.moleculeFlow
import io.element.android.libraries.architecture.AsyncAction
import io.element.android.libraries.core.coroutine.CoroutineDispatchers
import io.element.android.libraries.matrix.impl.signedInClient
import io.element.android.libraries.sessionstorage.impl.DatabaseSessionStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.gallarel.rustcomponents.sdk.ClientException
import org.gallarel.rustcomponents.sdk.InMemoryHomeserver
import org.junit.After
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ua.tubody.messenger.stubs.LocalServer

@RunWith(RobolectricTestRunner::class)
class AccountDeactivationPresenterTest {
    /**
     * Flushes main-looper work left over after each test.
     */
    @After
    fun idleMainLooper() {
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun `a wrong password is refused, the right one deactivates the account for good`() = runBlocking {
        LocalServer.start()
        val dispatchers = CoroutineDispatchers(Dispatchers.IO, Dispatchers.Default)
        val client = signedInClient("leaving", DatabaseSessionStore(SQLiteDatabase.create(null), dispatchers))
        // Keeps only the local part of the user id, so for example @leaving:homeserver.example
        // gives leaving; it is used to try a login after deactivation.
        val login = client.sessionId.value.substringAfter('@').substringBefore(':')
        val presenter = AccountDeactivationPresenter(client)
        val states = moleculeFlow(RecompositionMode.Immediate) { presenter.present() }
        var step = 0
        withTimeout(30_000) {
            states.first { state ->
                val action = state.accountDeactivationAction
                when {
                    step == 0 -> {
                        step = 1
                        state.eventSink(AccountDeactivationEvent.SetPassword("not-the-password"))
                        state.eventSink(AccountDeactivationEvent.DeactivateAccount(isRetry = false))
                    }
                    step == 1 && action is AsyncAction.Confirming -> {
                        // The first press only asks for confirmation; confirming sends it.
                        step = 2
                        state.eventSink(AccountDeactivationEvent.DeactivateAccount(isRetry = false))
                    }
                    step == 2 && action is AsyncAction.Failure -> {
                        step = 3
                        state.eventSink(AccountDeactivationEvent.SetPassword("secret"))
                        state.eventSink(AccountDeactivationEvent.DeactivateAccount(isRetry = true))
                    }
                }
                // Only a true result ends first; states seen at other steps are passed over.
                step == 3 && action is AsyncAction.Success
            }
        }
        // Logging in with the right password must now fail, which shows the account is gone on the
        // server.
        assertThrows(ClientException::class.java) {
            InMemoryHomeserver.forServer("homeserver.example").login(login, "secret", null)
        }
        // Makes runBlocking return Unit instead of the thrown exception, since JUnit test methods
        // must return void.
        Unit
    }
}
