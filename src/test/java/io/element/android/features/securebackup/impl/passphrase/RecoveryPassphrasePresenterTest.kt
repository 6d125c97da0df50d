/*
 * Checks the passphrase presenter in create mode from start to finish. A weak passphrase and a
 * mismatched confirmation are each refused with their own exception type. A strong one typed twice
 * succeeds, and that passphrase then recovers the account. A helper drives one fresh presenter per
 * attempt and returns its final submit action.
 */
package io.element.android.features.securebackup.impl.passphrase

import android.database.sqlite.SQLiteDatabase
import android.os.Looper
import androidx.core.backported.fixes.SystemPropertyResolver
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
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class RecoveryPassphrasePresenterTest {
    private val store = DatabaseSessionStore(SQLiteDatabase.create(null), CoroutineDispatchers(Dispatchers.IO, Dispatchers.Default))

    /**
     * Step 0 sends both fields. Step 1 waits until the confirmation shows in state before
     * submitting, so Submit sees both values. Collection ends on the first success or failure and
     * returns that action; if neither comes, the timeout fails the call.
     */
    private suspend fun submit(presenter: RecoveryPassphrasePresenter, newPassphrase: String, confirmation: String): AsyncAction<Unit> {
        var step = 0
        return withTimeout(10_000) {
            moleculeFlow(RecompositionMode.Immediate) { presenter.present() }.first { state ->
                when (step) {
                    0 -> {
                        state.eventSink(RecoveryPassphraseEvents.SetNewPassphrase(newPassphrase))
                        state.eventSink(RecoveryPassphraseEvents.SetConfirmation(confirmation))
                        step = 1
                    }
                    1 -> if (state.confirmation == confirmation) {
                        state.eventSink(RecoveryPassphraseEvents.Submit)
                        step = 2
                    }
                }
                state.submitAction is AsyncAction.Success || state.submitAction is AsyncAction.Failure
            }.submitAction
        }
    }

    @Test
    fun `a strong passphrase typed twice protects recovery, a weak or mistyped one is refused`() = runBlocking {
        val client = signedInClient("passphrase", store)
        // A new presenter for each submit keeps the state of a refused attempt from reaching the
        // next one.
        fun presenter() = RecoveryPassphrasePresenter(
            isOnboarding = false,
            initialMode = RecoveryPassphraseMode.Create,
            encryptionService = client.encryptionService,
            client = client,
            policy = RecoveryPassphrasePolicy(SystemPropertyResolver()),
        )
        val strong = "Orchard lantern 47 quietly drifts north!"

        val weak = submit(presenter(), "1234", "1234")
        assertTrue((weak as AsyncAction.Failure).error is WeakPassphraseException)
        // The confirmation differs only by a trailing dot, so only the match check can refuse it.
        val mistyped = submit(presenter(), strong, "$strong.")
        assertTrue((mistyped as AsyncAction.Failure).error is PassphraseMismatchException)
        assertTrue(submit(presenter(), strong, strong) is AsyncAction.Success)
        // Proves the passphrase was really stored, not only reported as accepted.
        assertTrue(client.encryptionService.recover(strong).isSuccess)
        shadowOf(Looper.getMainLooper()).idle()
    }
}
