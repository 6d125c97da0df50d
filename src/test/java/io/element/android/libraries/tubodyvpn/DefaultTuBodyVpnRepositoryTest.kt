/*
 * Checks DefaultTuBodyVpnRepository against the local stub server, with every client's session
 * held in one in-memory store. An admin enables a user, after which the user's account reads as
 * active and allowed. A user who was never enabled is refused when registering a device through
 * HttpTuBodyVpnApi directly.
 */
package io.element.android.libraries.tubodyvpn

import android.database.sqlite.SQLiteDatabase
import io.element.android.libraries.core.coroutine.CoroutineDispatchers
import io.element.android.libraries.matrix.impl.signedInClient
import io.element.android.libraries.sessionstorage.impl.DatabaseSessionStore
import java.util.Base64
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import ua.tubody.messenger.stubs.LocalServer

@RunWith(RobolectricTestRunner::class)
class DefaultTuBodyVpnRepositoryTest {
    private val dispatchers = CoroutineDispatchers(Dispatchers.IO, Dispatchers.Default)
    private val store = DatabaseSessionStore(SQLiteDatabase.create(null), dispatchers)

    /**
     * Returns the session's user id string together with the repository, so a test can pass that
     * user to the admin's calls.
     */
    private fun repository(name: String, admin: Boolean = false): Pair<String, DefaultTuBodyVpnRepository> {
        val matrixClient = signedInClient(name, store, admin)
        return matrixClient.sessionId.value to DefaultTuBodyVpnRepository(matrixClient, store, dispatchers, RuntimeEnvironment.getApplication())
    }

    @Test
    fun `a user reads active access once an admin allows them`() = runBlocking {
        LocalServer.start()
        val (_, admin) = repository("admin", admin = true)
        val (userId, user) = repository("user")
        // A new user starts out NOT_ALLOWED before any admin action.
        assertEquals(TuBodyVpnAccess.NOT_ALLOWED, user.account().getOrThrow().access)

        // The update sets only enabled; the returned user already shows it as true.
        val updated = admin.adminUpdateUser(userId, TuBodyVpnUserUpdate(enabled = true)).getOrThrow()
        assertTrue(updated.enabled)
        val account = user.account().getOrThrow()
        assertEquals(TuBodyVpnAccess.ACTIVE, account.access)
        assertTrue(account.allowed)
    }

    @Test
    fun `a user who is not allowed cannot register a device`() = runBlocking {
        LocalServer.start()
        val (_, user) = repository("user")
        // A key of 32 bytes holding 0 to 31, encoded in Base64, so the request carries a
        // well-formed value.
        val key = Base64.getEncoder().encodeToString(ByteArray(32) { it.toByte() })
        // runCatching catches the thrown exception; if registration succeeded, exceptionOrNull
        // would be null and the assertion would fail.
        val failure = runCatching { HttpTuBodyVpnApi().register(user.token(), key, user.deviceName) }.exceptionOrNull()
        assertTrue(failure is `TuBodyVpnException$NotAllowed`)
    }
}
