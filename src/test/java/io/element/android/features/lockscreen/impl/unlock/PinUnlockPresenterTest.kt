/*
 * Checks how the PIN unlock presenter handles wrong and right entries and what it does once no
 * attempts are left. The presenter gets a real DefaultPinCodeManager and a DefaultLogoutUseCase.
 * That use case is built on an in-memory SQLite session store and a MatrixSessionCache over the
 * Rust authentication service, all rooted in a temporary directory. In the first test, one wrong
 * PIN costs an attempt and the right one unlocks and restores the count. In the second, the
 * attempts are used up before the presenter starts, so only a non-cancellable sign-out prompt is
 * offered, and signing out deletes the PIN.
 */
package io.element.android.features.lockscreen.impl.unlock

import io.element.android.libraries.matrix.impl.searchBackfillServices
import android.database.sqlite.SQLiteDatabase
import android.os.Looper
import app.cash.molecule.RecompositionMode
import app.cash.molecule.moleculeFlow
import io.element.android.appnav.session.MatrixSessionCache
import io.element.android.features.lockscreen.impl.pin.DefaultPinCodeManager
import io.element.android.features.lockscreen.impl.storage.PreferencesLockScreenStore
import io.element.android.features.logout.impl.DefaultLogoutUseCase
import io.element.android.libraries.core.coroutine.CoroutineDispatchers
import io.element.android.libraries.cryptography.impl.AESEncryptionDecryptionService
import io.element.android.libraries.cryptography.impl.KeyStoreSecretKeyRepository
import io.element.android.libraries.matrix.impl.RustMatrixClientFactory
import io.element.android.libraries.matrix.impl.auth.RustMatrixAuthenticationService
import io.element.android.libraries.preferences.impl.store.DefaultPreferencesDataStoreFactory
import io.element.android.libraries.sessionstorage.impl.DatabaseSessionStore
import java.nio.file.Files
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PinUnlockPresenterTest {
    private val dispatchers = CoroutineDispatchers(Dispatchers.IO, Dispatchers.Default)
    /**
     * SQLiteDatabase.create(null) opens an in-memory database, so each test instance starts with
     * an empty session store.
     */
    private val sessionStore = DatabaseSessionStore(SQLiteDatabase.create(null), dispatchers)
    /**
     * One temporary directory serves as every path the authentication service and client factory
     * take.
     */
    private val base = Files.createTempDirectory("sessions").toFile()
    private val authenticationService = RustMatrixAuthenticationService(
        base, base, sessionStore, RustMatrixClientFactory(base, CoroutineScope(SupervisorJob()), dispatchers, sessionStore, searchBackfillServices()), dispatchers,
    )
    /**
     * The sync factory throws if called, so any attempt by these tests to restore a client with
     * sync fails loudly.
     */
    private val cache = MatrixSessionCache(authenticationService) { error("no sync in this test") }
    private val pinCodeManager = DefaultPinCodeManager(
        KeyStoreSecretKeyRepository(),
        AESEncryptionDecryptionService(),
        PreferencesLockScreenStore(DefaultPreferencesDataStoreFactory(RuntimeEnvironment.getApplication())),
    )
    /**
     * The presenter runs on its own SupervisorJob scope, so a failing child job does not cancel
     * its siblings.
     */
    private val presenter = PinUnlockPresenter(pinCodeManager, DefaultLogoutUseCase(sessionStore, cache), CoroutineScope(SupervisorJob()))

    @Test
    fun `a wrong PIN uses up an attempt, the right one unlocks`() = runBlocking {
        pinCodeManager.createPinCode("1234")
        val states = moleculeFlow(RecompositionMode.Immediate) { presenter.present() }
        var typedWrong = false
        var typedRight = false
        val unlocked = withTimeout(10_000) {
            states.first { state ->
                when {
                    // The wrong PIN 1243 is typed once, from the first state, and the flags stop
                    // it from being typed again.
                    !typedWrong -> {
                        typedWrong = true
                        "1243".forEach { state.eventSink(PinUnlockEvents.OnDigitPressed(it)) }
                    }
                    // This waits for the wrong-PIN title before typing the right PIN, so the
                    // attempt count checked here reflects exactly one failure.
                    state.showWrongPinTitle && !typedRight -> {
                        // One failed entry leaves one attempt fewer than the maximum. That is
                        // still above zero, so no sign-out prompt is shown.
                        assertEquals(DefaultPinCodeManager.MAX_ATTEMPTS - 1, state.remainingAttempts)
                        assertFalse(state.showSignOutPrompt)
                        typedRight = true
                        "1234".forEach { state.eventSink(PinUnlockEvents.OnDigitPressed(it)) }
                    }
                }
                state.isUnlocked
            }
        }
        assertTrue(unlocked.isUnlocked)
        // A successful unlock puts the counter back to the full MAX_ATTEMPTS.
        assertEquals(DefaultPinCodeManager.MAX_ATTEMPTS, pinCodeManager.getRemainingPinCodeAttemptsNumber())
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun `with no attempt left only signing out is offered, and it removes the PIN code`() = runBlocking {
        pinCodeManager.createPinCode("1234")
        // Each wrong verifyPinCode call uses up one attempt. After MAX_ATTEMPTS of them none are
        // left, so the presenter's states are expected to open on the sign-out prompt.
        repeat(DefaultPinCodeManager.MAX_ATTEMPTS) { assertFalse(pinCodeManager.verifyPinCode("0000")) }
        val states = moleculeFlow(RecompositionMode.Immediate) { presenter.present() }
        withTimeout(10_000) {
            states.first { state ->
                if (state.showSignOutPrompt && state.signOutAction == io.element.android.libraries.architecture.AsyncAction.Uninitialized) {
                    // With no attempts left, the prompt cannot be dismissed as a way back to PIN
                    // entry.
                    assertFalse(state.isSignOutPromptCancellable)
                    state.eventSink(PinUnlockEvents.ClearSignOutPrompt)
                    state.eventSink(PinUnlockEvents.SignOut)
                }
                // Collection ends only once the sign-out action reports Success.
                state.signOutAction is io.element.android.libraries.architecture.AsyncAction.Success<*>
            }
        }
        // Signing out must also delete the PIN, even though the session store has no sessions.
        assertFalse(pinCodeManager.hasPinCode().first())
        shadowOf(Looper.getMainLooper()).idle()
    }
}
