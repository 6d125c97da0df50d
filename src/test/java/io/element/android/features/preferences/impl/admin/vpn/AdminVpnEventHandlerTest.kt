package io.element.android.features.preferences.impl.admin.vpn

import android.database.sqlite.SQLiteDatabase
import io.element.android.libraries.core.coroutine.CoroutineDispatchers
import io.element.android.libraries.matrix.impl.RustMatrixClient
import io.element.android.libraries.matrix.session.SessionData
import io.element.android.libraries.sessionstorage.impl.DatabaseSessionStore
import io.element.android.libraries.tubodyvpn.DefaultTuBodyVpnRepository
import io.element.android.libraries.tubodyvpn.TuBodyVpnAdminUser
import java.nio.file.Files
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.runBlocking
import org.gallarel.rustcomponents.sdk.ClientBuilder
import org.gallarel.rustcomponents.sdk.InMemoryHomeserver
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ua.tubody.messenger.stubs.LocalServer

@RunWith(RobolectricTestRunner::class)
class AdminVpnEventHandlerTest {
    private val dispatchers = CoroutineDispatchers(Dispatchers.IO, Dispatchers.Default)
    private val store = DatabaseSessionStore(SQLiteDatabase.create(null), dispatchers)

    private fun repository(name: String, admin: Boolean): Pair<String, DefaultTuBodyVpnRepository> {
        val server = InMemoryHomeserver.forServer("homeserver.example")
        val user = "$name${System.nanoTime()}"
        server.register(user, "secret")
        val client = ClientBuilder().serverNameOrHomeserverUrl("homeserver.example").build().apply { login(user, "secret", null, null) }
        val session = client.session()
        val directory = Files.createTempDirectory("session").toFile()
        runBlocking {
            store.addSession(
                SessionData(
                    session.userId, session.deviceId, session.accessToken, null, session.homeserverUrl, 0L, null, 1L, "password", null,
                    directory.path, directory.path, 0L, 0L, null, null, null,
                )
            )
        }
        LocalServer.addUser(session.userId, admin = admin, token = session.accessToken)
        val matrixClient = RustMatrixClient(client, store, CoroutineScope(SupervisorJob()), Dispatchers.IO, directory)
        return session.userId to DefaultTuBodyVpnRepository(matrixClient, store, dispatchers)
    }

    @Test
    fun `an admin allows a user and sets the user's own limits`() = runBlocking {
        LocalServer.start()
        val (_, admin) = repository("admin", admin = true)
        val (userId, _) = repository("user", admin = false)
        val handler = AdminVpnEventHandler(admin)

        handler.handle(AdminVpnEvent.SetUserEnabled(userId, true)).getOrThrow()
        val saved = handler.handle(AdminVpnEvent.SaveUserLimits(userId, 20, 50, 2)).getOrThrow() as TuBodyVpnAdminUser
        assertEquals(listOf(20, 50, 2), listOf(saved.customRateMbit, saved.customQuotaGb, saved.customMaxDevices))
        assertTrue(admin.adminUser(userId).getOrThrow().enabled)
        // Events that only change the screen make no call.
        assertEquals(Unit, handler.handle(AdminVpnEvent.OpenUser(userId)).getOrThrow())
    }

    @Test
    fun `a user who is not an admin cannot change the service`() = runBlocking {
        LocalServer.start()
        val (userId, user) = repository("user", admin = false)
        val handler = AdminVpnEventHandler(user)
        assertTrue(handler.handle(AdminVpnEvent.SetServiceEnabled(false)).isFailure)
        assertTrue(handler.handle(AdminVpnEvent.SetUserEnabled(userId, true)).isFailure)
    }
}
