/*
 * Checks that the lock screen settings presenter deletes the stored PIN only after the removal is
 * confirmed. The test builds a real DefaultPinCodeManager from the keystore secret repository, the
 * AES service and a preferences-backed store, and seeds it with a PIN. It then collects the
 * presenter's states through moleculeFlow and uses a step counter to send events in a fixed order:
 * ask to remove, cancel, ask again, confirm. Collection stops at the first state with no PIN, and
 * the manager is then checked directly.
 */
package io.element.android.features.lockscreen.impl.settings

import android.os.Looper
import app.cash.molecule.RecompositionMode
import app.cash.molecule.moleculeFlow
import io.element.android.features.lockscreen.impl.pin.DefaultPinCodeManager
import io.element.android.features.lockscreen.impl.storage.PreferencesLockScreenStore
import io.element.android.libraries.cryptography.impl.AESEncryptionDecryptionService
import io.element.android.libraries.cryptography.impl.KeyStoreSecretKeyRepository
import io.element.android.libraries.preferences.impl.store.DefaultPreferencesDataStoreFactory
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LockScreenSettingsPresenterTest {
    private val pinCodeManager = DefaultPinCodeManager(
        KeyStoreSecretKeyRepository(),
        AESEncryptionDecryptionService(),
        PreferencesLockScreenStore(DefaultPreferencesDataStoreFactory(RuntimeEnvironment.getApplication())),
    )

    @Test
    fun `the PIN code is removed only once the removal is confirmed`() = runBlocking {
        // The PIN exists before the presenter is first composed, so step 2 can assert that
        // cancelling kept it.
        pinCodeManager.createPinCode("2580")
        val states = moleculeFlow(RecompositionMode.Immediate) { LockScreenSettingsPresenter(pinCodeManager).present() }
        // Each branch sets step before it sends events, so each branch runs at most once even if
        // later states would still match it.
        var step = 0
        withTimeout(10_000) {
            states.first { state ->
                when {
                    step == 0 -> {
                        step = 1
                        state.eventSink(LockScreenSettingsEvents.OnRemovePin)
                    }
                    // The step only advances once the dialog flag shows up, because the state
                    // right after OnRemovePin may not have it yet.
                    step == 1 && state.showRemovePinConfirmation -> {
                        step = 2
                        state.eventSink(LockScreenSettingsEvents.CancelRemovePin)
                    }
                    step == 2 && !state.showRemovePinConfirmation -> {
                        step = 3
                        assertTrue(state.hasPinCode)
                        state.eventSink(LockScreenSettingsEvents.OnRemovePin)
                        // Both events go through the same state's sink, so the confirmation
                        // answers the request raised just before it.
                        state.eventSink(LockScreenSettingsEvents.ConfirmRemovePin)
                    }
                }
                // The step == 3 guard means collection can end only after the confirmed removal,
                // not on any earlier state.
                step == 3 && !state.hasPinCode
            }
        }
        // This asks the manager itself, so the check does not depend on what the presenter
        // reports.
        assertFalse(pinCodeManager.hasPinCode().first())
        // Runs any tasks still queued on the main looper before the test returns.
        shadowOf(Looper.getMainLooper()).idle()
    }
}
