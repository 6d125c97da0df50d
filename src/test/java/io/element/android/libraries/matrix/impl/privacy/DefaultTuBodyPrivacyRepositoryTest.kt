/*
 * Checks that privacy settings round-trip through the account's data. An update saved by one
 * repository is read back by a new repository after refresh. An account with nothing stored reads
 * the default settings. A repository whose session store does not hold the client's session fails
 * both to read and to write, and its settings stay at the defaults. Each test starts the local
 * server and signs in the same user name.
 */
package io.element.android.libraries.matrix.impl.privacy

import android.database.sqlite.SQLiteDatabase
import io.element.android.libraries.core.coroutine.CoroutineDispatchers
import io.element.android.libraries.matrix.api.privacy.TuBodyPrivacyAudience
import io.element.android.libraries.matrix.api.privacy.TuBodyPrivacySettings
import io.element.android.libraries.matrix.impl.signedInClient
import io.element.android.libraries.sessionstorage.impl.DatabaseSessionStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ua.tubody.messenger.stubs.LocalServer

@RunWith(RobolectricTestRunner::class)
class DefaultTuBodyPrivacyRepositoryTest {
    private val dispatchers = CoroutineDispatchers(Dispatchers.IO, Dispatchers.Default)
    private val store = DatabaseSessionStore(SQLiteDatabase.create(null), dispatchers)

    @Test
    fun `settings saved to the account's data are read back by a new repository`() = runBlocking<Unit> {
        LocalServer.start()
        val client = signedInClient("privacy", store)
        // updateSettings takes a function from the current settings to the new ones; here only
        // whoCanCallMe changes.
        DefaultTuBodyPrivacyRepository(client, store, dispatchers).updateSettings { it.copy(whoCanCallMe = TuBodyPrivacyAudience.NOBODY) }.getOrThrow()
        // A new repository starts from the defaults and gets the saved value only from refresh.
        val again = DefaultTuBodyPrivacyRepository(client, store, dispatchers)
        again.refresh().getOrThrow()
        assertEquals(TuBodyPrivacySettings().copy(whoCanCallMe = TuBodyPrivacyAudience.NOBODY), again.settingsFlow.value)
    }

    @Test
    fun `an account without stored privacy settings reads the defaults`() = runBlocking<Unit> {
        LocalServer.start()
        val repository = DefaultTuBodyPrivacyRepository(signedInClient("privacy", store), store, dispatchers)
        assertTrue(repository.refresh().isSuccess)
        assertEquals(TuBodyPrivacySettings(), repository.settingsFlow.value)
    }

    @Test
    fun `without a stored session nothing is read or written`() = runBlocking<Unit> {
        LocalServer.start()
        val client = signedInClient("privacy", store)
        // A separate, empty session store holds no session for this client, which is why both
        // calls below fail.
        val repository = DefaultTuBodyPrivacyRepository(client, DatabaseSessionStore(SQLiteDatabase.create(null), dispatchers), dispatchers)
        assertTrue(repository.refresh().isFailure)
        assertTrue(repository.updateSettings { it.copy(whoCanCallMe = TuBodyPrivacyAudience.NOBODY) }.isFailure)
        // The failed update must not change the exposed settings.
        assertEquals(TuBodyPrivacySettings(), repository.settingsFlow.value)
    }
}
