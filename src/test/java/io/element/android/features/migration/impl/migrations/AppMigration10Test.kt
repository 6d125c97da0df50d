/*
 * Registers and logs in a user against an in-memory homeserver through
 * RustMatrixAuthenticationService, with the session kept in an in-memory store. It then runs
 * AppMigration10. It checks that the stored display name equals the one set on the homeserver
 * account.
 */
package io.element.android.features.migration.impl.migrations

import io.element.android.libraries.matrix.impl.searchBackfillServices
import android.database.sqlite.SQLiteDatabase
import io.element.android.libraries.core.coroutine.CoroutineDispatchers
import io.element.android.libraries.matrix.impl.RustMatrixClientFactory
import io.element.android.libraries.matrix.impl.auth.RustMatrixAuthenticationService
import io.element.android.libraries.sessionstorage.impl.DatabaseSessionStore
import java.nio.file.Files
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.runBlocking
import org.gallarel.rustcomponents.sdk.InMemoryHomeserver
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppMigration10Test {
    @Test
    fun `a session stored without the user's name gets it from the user's profile`() = runBlocking {
        val dispatchers = CoroutineDispatchers(Dispatchers.IO, Dispatchers.Default)
        val store = DatabaseSessionStore(SQLiteDatabase.create(null), dispatchers)
        val base = Files.createTempDirectory("sessions").toFile()
        // The service and the client factory use the same temporary folder for session data and
        // cache, and the same store.
        val service = RustMatrixAuthenticationService(base, base, store, RustMatrixClientFactory(base, CoroutineScope(SupervisorJob()), dispatchers, store, searchBackfillServices()), dispatchers)
        // nanoTime makes the user name unique, so registering cannot clash with an account from
        // another run.
        val name = "dana${System.nanoTime()}"
        val server = InMemoryHomeserver.forServer("homeserver.example")
        server.register(name, "secret")
        server.account("@$name:homeserver.example").displayName = "Dana"
        // The session id returned by login is the key for reading the stored session back.
        val sessionId = service.login("@$name:homeserver.example", "secret").getOrThrow()

        AppMigration10(store, service).migrate(isFreshInstall = false)

        // The stored name must match the profile's display name.
        assertEquals("Dana", store.getSession(sessionId)!!.userDisplayName)
    }
}
