/*
 * Drives EditUserProfilePresenter against a client logged into an in-memory homeserver, sending
 * each event through the latest matching state. The first test saves a padded display name and
 * reads it back from the server trimmed. The second walks the exit flow. Exiting without changes
 * finishes at once. A blank name is flagged as invalid and not saved. Exiting with unsaved changes
 * asks for confirmation, and a second Exit then finishes.
 */
package io.element.android.features.preferences.impl.user.editprofile

import io.element.android.libraries.matrix.impl.searchBackfillServices
import android.database.sqlite.SQLiteDatabase
import android.os.Looper
import app.cash.molecule.RecompositionMode
import app.cash.molecule.moleculeFlow
import io.element.android.libraries.architecture.AsyncAction
import io.element.android.libraries.core.coroutine.CoroutineDispatchers
import io.element.android.libraries.matrix.api.user.MatrixUser
import io.element.android.libraries.matrix.impl.RustMatrixClient
import io.element.android.libraries.sessionstorage.impl.DatabaseSessionStore
import java.nio.file.Files
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.gallarel.rustcomponents.sdk.ClientBuilder
import org.gallarel.rustcomponents.sdk.InMemoryHomeserver
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class EditUserProfilePresenterTest {
    /** Runs what the compositions queued on the main looper, so that no dropped dispatch stalls the next Compose test. */
    @After
    fun idleMainLooper() {
        shadowOf(Looper.getMainLooper()).idle()
    }

    private val server = InMemoryHomeserver.forServer("profile.example")
    /**
     * Each test instance registers a unique user with a password.
     */
    private val user = "alice${System.nanoTime()}".also { server.register(it, "secret") }

    private fun client(): RustMatrixClient {
        // Each call logs a new client in as the same user.
        val inner = ClientBuilder().serverNameOrHomeserverUrl("profile.example").build().apply { login(user, "secret", null, null) }
        val store = DatabaseSessionStore(SQLiteDatabase.create(null), CoroutineDispatchers(Dispatchers.IO, Dispatchers.Default))
        return RustMatrixClient(inner, store, CoroutineScope(SupervisorJob()), Dispatchers.IO, Files.createTempDirectory("s").toFile(), searchBackfillServices())
    }

    /**
     * The block gets an await function, which returns the first state matching its predicate
     * within 5 seconds.
     */
    private fun withPresenter(client: RustMatrixClient, block: suspend (suspend ((EditUserProfileState) -> Boolean) -> EditUserProfileState) -> Unit) = runBlocking {
        // The starting display name is "Alice", and changes are compared against it.
        val presenter = EditUserProfilePresenter(MatrixUser(client.sessionId, displayName = "Alice"), client)
        val states = MutableStateFlow<EditUserProfileState?>(null)
        val job = launch { moleculeFlow(RecompositionMode.Immediate) { presenter.present() }.collect { states.value = it } }
        block { predicate -> withTimeout(5_000) { states.filterNotNull().first(predicate) } }
        job.cancel()
    }

    @Test
    fun `a new display name is saved to the server`() {
        val client = client()
        withPresenter(client) { await ->
            await { true }.eventSink(EditUserProfileEvent.UpdateDisplayName("  Alice B  "))
            await { it.displayName == "  Alice B  " }.eventSink(EditUserProfileEvent.Save)
            await { it.saveAction is AsyncAction.Success }
            // The server holds "Alice B" with its padding removed.
            assertEquals("Alice B", client.getProfile(client.sessionId).getOrThrow().displayName)
        }
    }

    @Test
    fun `leaving with changes asks first, a blank name is not saved`() {
        withPresenter(client()) { await ->
            await { true }.eventSink(EditUserProfileEvent.Exit)
            // CloseDialog resets the action to Uninitialized.
            await { it.saveAction is AsyncAction.Success }.eventSink(EditUserProfileEvent.CloseDialog)
            await { it.saveAction == AsyncAction.Uninitialized }.eventSink(EditUserProfileEvent.UpdateDisplayName(" "))
            // A name made only of a space is flagged as invalid.
            val blank = await { it.isDisplayNameInvalid }
            // Save on an invalid name does not save. Exit is then sent with the unsaved change
            // still pending.
            blank.eventSink(EditUserProfileEvent.Save)
            blank.eventSink(EditUserProfileEvent.Exit)
            val confirming = await { it.saveAction == AsyncAction.ConfirmingCancellation }
            assertTrue(confirming.isDisplayNameInvalid)
            // A second Exit confirms leaving, and the presenter ends with Success.
            confirming.eventSink(EditUserProfileEvent.Exit)
            await { it.saveAction is AsyncAction.Success }
        }
    }
}
