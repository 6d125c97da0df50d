/*
 * Checks the login and session path end to end against an in-memory homeserver. Logging in stores
 * a session, restoring that session builds a client that can sync, and logging out removes the
 * stored session again. A wrong password leaves the store empty. A user's identity lookup stays
 * empty until the other account gains a recovery key. The server, session store, client factory
 * and authentication service are built once per test instance and shared by its steps.
 */
package io.element.android.libraries.matrix.impl.auth

import io.element.android.libraries.matrix.impl.searchBackfillServices
import android.database.sqlite.SQLiteDatabase
import io.element.android.libraries.core.coroutine.CoroutineDispatchers
import io.element.android.libraries.matrix.api.core.UserId
import io.element.android.libraries.matrix.api.encryption.identity.IdentityState
import io.element.android.libraries.matrix.api.sync.SyncState
import io.element.android.libraries.matrix.impl.RustMatrixClientFactory
import io.element.android.libraries.sessionstorage.impl.DatabaseSessionStore
import java.nio.file.Files
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.runBlocking
import org.gallarel.rustcomponents.sdk.InMemoryHomeserver
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RustMatrixAuthenticationServiceTest {
    private val server = InMemoryHomeserver.forServer("homeserver.example")
    private val dispatchers = CoroutineDispatchers(Dispatchers.IO, Dispatchers.Default)
    /**
     * An in-memory SQLite database, so stored sessions last only as long as this test instance.
     */
    private val store = DatabaseSessionStore(SQLiteDatabase.create(null), dispatchers)
    private val base = Files.createTempDirectory("sessions").toFile()
    private val factory = RustMatrixClientFactory(base, CoroutineScope(SupervisorJob()), dispatchers, store, searchBackfillServices())
    /**
     * The same temp directory is given for both directory parameters.
     */
    private val service = RustMatrixAuthenticationService(base, base, store, factory, dispatchers)

    @Test
    fun `a login stores the session, which restores into a client that syncs`() = runBlocking {
        // The nanoTime suffix makes every run register a fresh account name, so a server that
        // already holds earlier accounts never sees a duplicate.
        val name = "alice${System.nanoTime()}"
        server.register(name, "secret")
        service.setHomeserver("https://homeserver.example").getOrThrow()
        val sessionId = service.login(name, "secret").getOrThrow()
        // The session id is the full user id built from the localpart and the server name, for
        // example "@alice123:homeserver.example".
        assertEquals("@$name:homeserver.example", sessionId.value)
        assertEquals(sessionId.value, store.getSession(sessionId)!!.userId)

        val client = service.restoreSession(sessionId).getOrThrow()
        assertEquals(sessionId, client.sessionId)
        client.syncService.startSync().getOrThrow()
        assertEquals(SyncState.Running, client.syncService.syncState.value)
        assertTrue(client.syncService.isOnline.value)
        // Logout is expected to delete the stored session, which the next line checks.
        client.logout(userInitiated = true, ignoreSdkError = false)
        assertNull(store.getSession(sessionId))
    }

    @Test
    fun `a wrong password stores no session`() = runBlocking {
        val name = "bob${System.nanoTime()}"
        server.register(name, "secret")
        // Login here takes the full user id instead of the bare localpart, and the password does
        // not match, so the result must be a failure.
        assertTrue(service.login("@$name:homeserver.example", "wrong").isFailure)
        assertNull(store.getSession("@$name:homeserver.example"))
    }

    @Test
    fun `a user without a verified device or recovery has no identity`() = runBlocking {
        val name = "carol${System.nanoTime()}"
        server.register(name, "secret")
        // A second account named like the first plus "x" serves as the other user whose identity
        // is looked up.
        server.register("${name}x", "secret")
        val client = service.restoreSession(service.login("@$name:homeserver.example", "secret").getOrThrow()).getOrThrow()
        // Before that account has a recovery key, the lookup succeeds but returns null.
        assertNull(client.encryptionService.getUserIdentity(UserId("@${name}x:homeserver.example"), true).getOrThrow())
        // Setting a recovery key on the server side is enough for the next lookup to report the
        // identity as Pinned.
        server.account("@${name}x:homeserver.example").recoveryKey = "key"
        assertEquals(IdentityState.Pinned, client.encryptionService.getUserIdentity(UserId("@${name}x:homeserver.example"), true).getOrThrow())
    }
}
