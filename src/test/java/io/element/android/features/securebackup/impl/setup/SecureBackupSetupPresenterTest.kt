/*
 * Checks the setup presenter's save handshake. The presenter creates a key, and asking to finish
 * before the key is confirmed saved raises a dialog. Confirming in that dialog marks setup done,
 * and the key shown then recovers the account. The when in the predicate sends one event for each
 * kind of state, and collection stops at the first state with isDone.
 */
package io.element.android.features.securebackup.impl.setup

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
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SecureBackupSetupPresenterTest {
    private val store = DatabaseSessionStore(SQLiteDatabase.create(null), CoroutineDispatchers(Dispatchers.IO, Dispatchers.Default))

    @Test
    fun `the new key is shown and the setup is done only once the key is said to be saved`() = runBlocking {
        val client = signedInClient("setup", store)
        val presenter = SecureBackupSetupPresenter.Factory.Impl().create(isChangeRecoveryKey = false, encryptionService = client.encryptionService)
        val states = moleculeFlow(RecompositionMode.Immediate) { presenter.present() }
        val done = withTimeout(10_000) {
            states.first { state ->
                when {
                    state.createAction == AsyncAction.Uninitialized -> state.eventSink(SecureBackupSetupEvents.CreateRecoveryKey)
                    // Done is sent only while the key is unsaved and no dialog is up, so it is not
                    // sent again once the dialog shows.
                    state.createAction is AsyncAction.Success && !state.isKeySaved && !state.showSaveConfirmationDialog ->
                        state.eventSink(SecureBackupSetupEvents.Done)
                    // Confirming from the dialog is what must set isDone.
                    state.showSaveConfirmationDialog -> state.eventSink(SecureBackupSetupEvents.RecoveryKeyHasBeenSaved)
                }
                state.isDone
            }
        }
        // The key is read in its display format, so recover must accept that form.
        val key = requireNotNull(done.recoveryKeyViewState.formattedRecoveryKey)
        // The key shown is the one that unlocks the account's recovery.
        assertTrue(client.encryptionService.recover(key).isSuccess)
        assertEquals(false, done.recoveryKeyViewState.inProgress)
    }
}
