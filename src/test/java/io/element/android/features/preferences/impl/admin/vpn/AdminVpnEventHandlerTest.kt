/*
 * Tests `AdminVpnEventHandler` against a local server, checking what each `AdminVpnEvent` does
 * through the repository it wraps. The handler returns a `Result` for every event. An admin's
 * calls succeed and can be checked by reading the data back, while a non-admin's service-changing
 * calls come back as failures rather than exceptions.
 */
package io.element.android.features.preferences.impl.admin.vpn

import android.database.sqlite.SQLiteDatabase
import io.element.android.libraries.core.coroutine.CoroutineDispatchers
import io.element.android.libraries.matrix.impl.signedInClient
import io.element.android.libraries.sessionstorage.impl.DatabaseSessionStore
import io.element.android.libraries.tubodyvpn.DefaultTuBodyVpnRepository
import io.element.android.libraries.tubodyvpn.TuBodyVpnAdminUser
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
class AdminVpnEventHandlerTest {
    private val dispatchers = CoroutineDispatchers(Dispatchers.IO, Dispatchers.Default)
    private val store = DatabaseSessionStore(SQLiteDatabase.create(null), dispatchers)

    /**
     * Signs a client in under `name` in the shared store and returns its session id together with
     * a repository bound to that client.
     */
    private fun repository(name: String, admin: Boolean): Pair<String, DefaultTuBodyVpnRepository> {
        val matrixClient = signedInClient(name, store, admin)
        return matrixClient.sessionId.value to DefaultTuBodyVpnRepository(matrixClient, store, dispatchers, RuntimeEnvironment.getApplication())
    }

    @Test
    fun `an admin allows a user and sets the user's own limits`() = runBlocking {
        LocalServer.start()
        val (_, admin) = repository("admin", admin = true)
        // Only the id of the second account is needed, because every call here goes through the
        // admin's handler.
        val (userId, _) = repository("user", admin = false)
        val handler = AdminVpnEventHandler(admin)

        // `getOrThrow` turns a failed `Result` into a test failure at this call.
        handler.handle(AdminVpnEvent.SetUserEnabled(userId, true)).getOrThrow()
        // The result of `SaveUserLimits` carries the updated user, so its custom limits can be
        // read straight back as 20, 50 and 2.
        val saved = handler.handle(AdminVpnEvent.SaveUserLimits(userId, 20, 50, 2)).getOrThrow() as TuBodyVpnAdminUser
        assertEquals(listOf(20, 50, 2), listOf(saved.customRateMbit, saved.customQuotaGb, saved.customMaxDevices))
        // A separate fetch checks that the earlier `SetUserEnabled` call reached the server.
        assertTrue(admin.adminUser(userId).getOrThrow().enabled)
        // Events that only change the screen make no call.
        assertEquals(Unit, handler.handle(AdminVpnEvent.OpenUser(userId)).getOrThrow())
    }

    @Test
    fun `a user who is not an admin cannot change the service`() = runBlocking {
        LocalServer.start()
        val (userId, user) = repository("user", admin = false)
        val handler = AdminVpnEventHandler(user)
        // For a non-admin, both the service-wide switch and the per-user switch come back as
        // failed results.
        assertTrue(handler.handle(AdminVpnEvent.SetServiceEnabled(false)).isFailure)
        assertTrue(handler.handle(AdminVpnEvent.SetUserEnabled(userId, true)).isFailure)
    }
}
