/*
 * Checks key generation through its presenter. Asking to leave before a key exists must not ask
 * about saving, generating a key turns recovery on, and asking to leave afterwards raises the save
 * dialog. The when in the predicate reacts to each emitted state. Collection stops at the first
 * state that shows the dialog, and that state is returned for the key check.
 */
package io.element.android.features.securebackup.impl.generate

import android.database.sqlite.SQLiteDatabase
import app.cash.molecule.RecompositionMode
import app.cash.molecule.moleculeFlow
import io.element.android.libraries.architecture.AsyncAction
import io.element.android.libraries.core.coroutine.CoroutineDispatchers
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
class SecureBackupGenerateKeyPresenterTest {
    private val store = DatabaseSessionStore(SQLiteDatabase.create(null), CoroutineDispatchers(Dispatchers.IO, Dispatchers.Default))

    @Test
    fun `a generated key turns recovery on, and leaving asks whether it was saved`() = runBlocking {
        val client = signedInClient("backup", store)
        val presenter = SecureBackupGenerateKeyPresenter(isReplacingExistingKey = false, encryptionService = client.encryptionService)
        val states = moleculeFlow(RecompositionMode.Immediate) { presenter.present() }
        val done = withTimeout(10_000) {
            states.first { state ->
                when {
                    state.activateAction == AsyncAction.Uninitialized -> {
                        // Nothing to save yet: no question before the key exists.
                        state.eventSink(SecureBackupGenerateKeyEvents.Done)
                        assertFalse(state.showSaveConfirmationDialog)
                        state.eventSink(SecureBackupGenerateKeyEvents.Generate)
                    }
                    // Sending Done after completion is what must raise the dialog that ends the
                    // wait.
                    state.isCompleted && !state.showSaveConfirmationDialog -> state.eventSink(SecureBackupGenerateKeyEvents.Done)
                }
                state.showSaveConfirmationDialog
            }
        }
        // The returned state still carries the generated key.
        assertTrue(done.recoveryKey.isNotBlank())
        // Generating must also have created a backup on the server, not only a key.
        assertTrue(client.encryptionService.doesBackupExistOnServer().getOrThrow())
    }
}
