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

/**
 * The save-and-read-back path of the privacy settings goes through their JSON codec, which the app
 * keeps in a `kotlin.*` package: under Robolectric that codec cannot load next to the sandboxed
 * settings class (LinkageError), so only the paths that stop before it are tested here.
 */
@RunWith(RobolectricTestRunner::class)
class DefaultTuBodyPrivacyRepositoryTest {
    private val dispatchers = CoroutineDispatchers(Dispatchers.IO, Dispatchers.Default)
    private val store = DatabaseSessionStore(SQLiteDatabase.create(null), dispatchers)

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
        val repository = DefaultTuBodyPrivacyRepository(client, DatabaseSessionStore(SQLiteDatabase.create(null), dispatchers), dispatchers)
        assertTrue(repository.refresh().isFailure)
        assertTrue(repository.updateSettings { it.copy(whoCanCallMe = TuBodyPrivacyAudience.NOBODY) }.isFailure)
        assertEquals(TuBodyPrivacySettings(), repository.settingsFlow.value)
    }
}
