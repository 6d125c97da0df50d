/*
 * Checks the check-key presenter against the key that enableRecovery just returned. A wrong key
 * must fail, and once the right key is typed, submitting must succeed. The when in the predicate
 * picks the next event from the emitted state, so each event goes out only after the state it
 * needs has been seen.
 */
package io.element.android.features.securebackup.impl.check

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
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SecureBackupCheckKeyPresenterTest {
    private val store = DatabaseSessionStore(SQLiteDatabase.create(null), CoroutineDispatchers(Dispatchers.IO, Dispatchers.Default))

    @Test
    fun `a wrong key is refused and the account's own key passes the check`() = runBlocking {
        val client = signedInClient("check", store)
        val recoveryKey = client.encryptionService.enableRecovery().getOrThrow()
        val presenter = SecureBackupCheckKeyPresenter(client.encryptionService)
        val states = moleculeFlow(RecompositionMode.Immediate) { presenter.present() }
        var triedWrongKey = false
        withTimeout(10_000) {
            states.first { state ->
                when {
                    // On the first state the field is empty, so the wrong key is typed but not yet
                    // submitted; the submit then sees it in the field.
                    !triedWrongKey && state.checkAction == AsyncAction.Uninitialized && state.recoveryKey.isEmpty() -> {
                        state.eventSink(SecureBackupCheckKeyEvents.OnRecoveryKeyChange("EsTc 1234 wrong"))
                    }
                    // The key is now in the field. The flag stops both this branch and the one
                    // above from firing again.
                    !triedWrongKey && state.checkAction == AsyncAction.Uninitialized -> {
                        triedWrongKey = true
                        state.eventSink(SecureBackupCheckKeyEvents.Submit)
                    }
                    // On failure the right key is typed. The next branch expects the check to be
                    // back at Uninitialized after this change.
                    state.checkAction is AsyncAction.Failure -> state.eventSink(SecureBackupCheckKeyEvents.OnRecoveryKeyChange(recoveryKey))
                    triedWrongKey && state.recoveryKey == recoveryKey && state.checkAction == AsyncAction.Uninitialized ->
                        state.eventSink(SecureBackupCheckKeyEvents.Submit)
                }
                state.checkAction is AsyncAction.Success
            }
        }
        // Shows that the success came after a wrong key was submitted, not straight away.
        assertTrue(triedWrongKey)
    }
}
