/*
 * Walks recovery through its lifecycle on one client. Recovery is enabled and reads as waiting for
 * sync until sync starts. It is then entered through the enter-key presenter and finally switched
 * off through the disable presenter. Each presenter runs in a molecule flow, and a step counter
 * inside the first predicate sends each stage's events once instead of on every emission. The last
 * check asks the server whether a backup still exists.
 */
package io.element.android.features.securebackup.impl

import android.database.sqlite.SQLiteDatabase
import android.os.Looper
import app.cash.molecule.RecompositionMode
import app.cash.molecule.moleculeFlow
import io.element.android.features.securebackup.impl.disable.SecureBackupDisableEvents
import io.element.android.features.securebackup.impl.disable.SecureBackupDisablePresenter
import io.element.android.features.securebackup.impl.enter.SecureBackupEnterRecoveryKeyEvents
import io.element.android.features.securebackup.impl.enter.SecureBackupEnterRecoveryKeyPresenter
import io.element.android.libraries.architecture.AsyncAction
import io.element.android.libraries.core.coroutine.CoroutineDispatchers
import io.element.android.libraries.matrix.api.encryption.RecoveryState
import io.element.android.libraries.matrix.impl.signedInClient
import io.element.android.libraries.sessionstorage.impl.DatabaseSessionStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SecureBackupPresentersTest {
    private val store = DatabaseSessionStore(SQLiteDatabase.create(null), CoroutineDispatchers(Dispatchers.IO, Dispatchers.Default))

    @Test
    fun `recovery waits for the sync, a wrong recovery key is refused, the right one recovers, and turning backup off ends recovery`() = runBlocking {
        val client = signedInClient("backup", store)
        val encryptionService = client.encryptionService
        // enableRecovery returns the key that the enter step types in later.
        val recoveryKey = encryptionService.enableRecovery().getOrThrow()
        assertEquals(RecoveryState.WAITING_FOR_SYNC, encryptionService.recoveryStateStateFlow.value)
        client.syncService.startSync().getOrThrow()
        // Waiting here means both presenters below start with recovery already enabled.
        withTimeout(10_000) { encryptionService.recoveryStateStateFlow.first { it == RecoveryState.ENABLED } }

        val enter = moleculeFlow(RecompositionMode.Immediate) { SecureBackupEnterRecoveryKeyPresenter(encryptionService).present() }
        var step = 0
        withTimeout(10_000) {
            enter.first { state ->
                when {
                    step == 0 -> {
                        step = 1
                        // Step 0 types a key that does not match and submits it, which must end in
                        // a failure.
                        state.eventSink(SecureBackupEnterRecoveryKeyEvents.OnRecoveryKeyChange("EsTa wrong key"))
                        state.eventSink(SecureBackupEnterRecoveryKeyEvents.Submit)
                    }
                    step == 1 && state.submitAction is AsyncAction.Failure -> {
                        step = 2
                        // The failure dialog is cleared before the real key is typed. That key is
                        // padded with spaces, so submitting it also checks that surrounding
                        // whitespace is tolerated.
                        state.eventSink(SecureBackupEnterRecoveryKeyEvents.ClearDialog)
                        state.eventSink(SecureBackupEnterRecoveryKeyEvents.OnRecoveryKeyChange(" $recoveryKey "))
                        state.eventSink(SecureBackupEnterRecoveryKeyEvents.Submit)
                    }
                }
                // Success only ends the wait once step 2 has sent the right key, so a success at
                // any earlier step is not taken for it.
                step == 2 && state.submitAction is AsyncAction.Success
            }
        }

        val disable = moleculeFlow(RecompositionMode.Immediate) { SecureBackupDisablePresenter(encryptionService).present() }
        var sent = false
        withTimeout(10_000) {
            disable.first { state ->
                if (!sent) {
                    sent = true
                    // The flag makes the disable event go out once, on the first emitted state.
                    state.eventSink(SecureBackupDisableEvents.DisableBackup)
                }
                state.disableAction is AsyncAction.Success
            }
            // Recovery must also read as disabled; a successful disable action alone is not
            // enough.
            encryptionService.recoveryStateStateFlow.first { it == RecoveryState.DISABLED }
        }
        assertTrue(encryptionService.doesBackupExistOnServer().getOrThrow().not())
        shadowOf(Looper.getMainLooper()).idle()
    }
}
