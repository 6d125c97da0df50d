/*
 * Checks the identity reset manager. A wrong password fails and leaves isResetDone false. The
 * correct one succeeds, sets the flag and brings recovery to disabled, after which the key enabled
 * beforehand no longer works.
 */
package io.element.android.features.securebackup.impl.reset

import android.database.sqlite.SQLiteDatabase
import io.element.android.libraries.core.coroutine.CoroutineDispatchers
import io.element.android.libraries.matrix.api.encryption.RecoveryState
import io.element.android.libraries.matrix.impl.signedInClient
import io.element.android.libraries.sessionstorage.impl.DatabaseSessionStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ResetIdentityFlowManagerTest {
    private val store = DatabaseSessionStore(SQLiteDatabase.create(null), CoroutineDispatchers(Dispatchers.IO, Dispatchers.Default))

    @Test
    fun `the reset needs the account password and drops the old recovery`() = runBlocking {
        val client = signedInClient("reset", store)
        // Sync is started first; in the backup lifecycle test, recovery stays waiting for sync
        // until sync runs.
        client.syncService.startSync().getOrThrow()
        val oldKey = client.encryptionService.enableRecovery().getOrThrow()
        val manager = ResetIdentityFlowManager(client.encryptionService)

        assertTrue(manager.reset("not the password").isFailure)
        assertFalse(manager.isResetDone.value)

        // The test treats this string as the account password, and any other string must be
        // refused as above.
        assertTrue(manager.reset("secret").isSuccess)
        assertTrue(manager.isResetDone.value)
        // The recovery state is awaited with a timeout rather than read once right after reset
        // returns.
        withTimeout(5_000) { client.encryptionService.recoveryStateStateFlow.first { it == RecoveryState.DISABLED } }
        // The old key no longer unlocks anything.
        assertTrue(client.encryptionService.recover(oldKey).isFailure)
    }
}
