/*
 * Tests the user-profile presenter against an in-memory homeserver rather than the shared local
 * server. Each test instance registers two users with unique names, and client() logs the first in
 * with an empty in-memory session store and a fresh temporary directory. withPresenter runs the
 * presenter for the other user's id with the Robolectric application as LocalContext. It passes
 * the block an await function that waits up to 5 seconds for a matching state. The tests cover
 * blocking after confirmation, copying the user id to the clipboard, and starting a secret chat.
 */
package io.element.android.features.userprofile.impl.root

import io.element.android.libraries.matrix.impl.searchBackfillServices
import android.content.ClipboardManager
import android.database.sqlite.SQLiteDatabase
import android.os.Looper
import app.cash.molecule.RecompositionMode
import app.cash.molecule.moleculeFlow
import androidx.compose.runtime.withCompositionLocals
import androidx.compose.ui.platform.LocalContext
import io.element.android.features.enterprise.impl.DefaultEnterpriseService
import io.element.android.features.enterprise.impl.DefaultSessionEnterpriseService
import io.element.android.features.startchat.impl.DefaultStartDMAction
import io.element.android.features.userprofile.api.UserProfileEvents
import io.element.android.features.userprofile.api.UserProfileState
import io.element.android.libraries.architecture.AsyncAction
import io.element.android.libraries.architecture.AsyncData
import io.element.android.libraries.core.coroutine.CoroutineDispatchers
import io.element.android.libraries.matrix.api.core.UserId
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
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class UserProfilePresenterTest {
    /**
     * Runs after every test to flush tasks still queued on the main looper.
     */
    @After
    fun idleMainLooper() {
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * The server name given here must match the one passed to ClientBuilder and the domain in the
     * user ids below.
     */
    private val server = InMemoryHomeserver.forServer("userprofile.example")
    /**
     * Registration happens as the property is initialised; the nanoTime suffix keeps names unique
     * across test instances.
     */
    private val me = "me${System.nanoTime()}".also { server.register(it, "secret") }
    private val other = "bob${System.nanoTime()}".also { server.register(it, "secret") }

    private fun client(): RustMatrixClient {
        // A new client is built and logged in as me on every call.
        val inner = ClientBuilder().serverNameOrHomeserverUrl("userprofile.example").build().apply { login(me, "secret", null, null) }
        val store = DatabaseSessionStore(SQLiteDatabase.create(null), CoroutineDispatchers(Dispatchers.IO, Dispatchers.Default))
        // Each client gets its own store, coroutine scope and temporary directory, so no state is
        // shared between tests.
        return RustMatrixClient(inner, store, CoroutineScope(SupervisorJob()), Dispatchers.IO, Files.createTempDirectory("s").toFile(), searchBackfillServices())
    }

    /**
     * block receives an await function; each call suspends until a state matches the predicate or
     * 5 seconds pass.
     */
    private fun withPresenter(client: RustMatrixClient, userId: UserId, block: suspend (suspend ((UserProfileState) -> Boolean) -> UserProfileState) -> Unit) = runBlocking {
        val presenter = UserProfilePresenter(userId, client, DefaultStartDMAction(client), DefaultSessionEnterpriseService(DefaultEnterpriseService()))
        val states = MutableStateFlow<UserProfileState?>(null)
        val app = RuntimeEnvironment.getApplication()
        // LocalContext is set to the application so that anything in present() that reads the
        // context gets the Robolectric application.
        val job = launch { moleculeFlow(RecompositionMode.Immediate) { withCompositionLocals(LocalContext provides app) { presenter.present() } }.collect { states.value = it } }
        block { predicate -> withTimeout(5_000) { states.filterNotNull().first(predicate) } }
        // The collector is cancelled only after block returns; the main looper is drained by the
        // @After method.
        job.cancel()
    }

    @Test
    fun `blocking asks first, then ignores the user on the server`() {
        val client = client()
        val bob = UserId("@$other:userprofile.example")
        withPresenter(client, bob) { await ->
            await { it.isBlocked == AsyncData.Success(false) }.eventSink(UserProfileEvents.BlockUser(needsConfirmation = true))
            // BlockUser with its default arguments, sent while the dialog is showing, performs the
            // block.
            await { it.displayConfirmationDialog == UserProfileState.ConfirmationDialog.Block }.eventSink(UserProfileEvents.BlockUser())
            val blocked = await { it.isBlocked == AsyncData.Success(true) }
            // Once blocked, the dialog is closed.
            assertEquals(null, blocked.displayConfirmationDialog)
            // The block must also show up in the client's ignored-users flow, not only in the
            // presenter state.
            assertTrue(bob in client.ignoredUsersFlow.value)
        }
    }

    @Test
    fun `the user's id is copied to the clipboard`() {
        val bob = UserId("@$other:userprofile.example")
        // The copy is sent once the state shows that the profile is not the current user.
        withPresenter(client(), bob) { await -> await { !it.isCurrentUser }.eventSink(UserProfileEvents.CopyToClipboard(bob)) }
        // The clipboard is read from the Robolectric application after the presenter has finished.
        val clipboard = RuntimeEnvironment.getApplication().getSystemService(ClipboardManager::class.java)!!
        assertEquals(bob.value, clipboard.primaryClip!!.getItemAt(0).text.toString())
    }

    @Test
    fun `a secret chat is a new room with the secret topic and its timer`() {
        val client = client()
        val bob = UserId("@$other:userprofile.example")
        withPresenter(client, bob) { await ->
            await { !it.isCurrentUser }.eventSink(UserProfileEvents.StartSecretChat)
            val roomId = (await { it.startSecretChatActionState is AsyncAction.Success }.startSecretChatActionState as AsyncAction.Success).data
            val room = client.innerClient.getRoom(roomId.value)!!
            // The room's topic must equal this exact string.
            assertEquals("tubody.secret_chat.v1 ttl=86400", room.topic())
        }
    }
}
