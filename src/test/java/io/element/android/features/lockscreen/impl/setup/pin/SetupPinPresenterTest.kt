/*
 * Checks the PIN setup presenter's two-entry flow: a confirmation that differs from the first
 * entry starts the flow over, and a matching one stores the PIN. The test collects states from
 * moleculeFlow and drives them with a step counter. It types 2580, then 2581 as the confirmation,
 * waits for the mismatch flag, and clears it. It then waits until the presenter is back on an
 * empty first entry, types 2580 twice, and stops at the first state where the PIN is set up.
 * Finally it asks the manager which PIN was kept.
 */
package io.element.android.features.lockscreen.impl.setup.pin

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
class SetupPinPresenterTest {
    private val pinCodeManager = DefaultPinCodeManager(
        KeyStoreSecretKeyRepository(),
        AESEncryptionDecryptionService(),
        PreferencesLockScreenStore(DefaultPreferencesDataStoreFactory(RuntimeEnvironment.getApplication())),
    )

    @Test
    fun `a confirmation that differs starts over, a matching one stores the PIN code`() = runBlocking {
        val states = moleculeFlow(RecompositionMode.Immediate) { SetupPinPresenter(pinCodeManager).present() }
        var step = 0
        withTimeout(10_000) {
            states.first { state ->
                when {
                    // Four digits sent from one state's sink. Step 1 then waits for the
                    // confirmation step these digits are expected to open.
                    step == 0 -> {
                        step = 1
                        "2580".forEach { state.eventSink(SetupPinEvents.OnDigitPressed(it)) }
                    }
                    step == 1 && state.isConfirmationStep -> {
                        step = 2
                        "2581".forEach { state.eventSink(SetupPinEvents.OnDigitPressed(it)) }
                    }
                    // The mismatch is awaited before ClearFailure is sent, because the failure
                    // flag may appear a few states after the last digit.
                    step == 2 && state.pinsDontMatch -> {
                        step = 3
                        state.eventSink(SetupPinEvents.ClearFailure)
                    }
                    // After ClearFailure the presenter must be back on the choose step with no
                    // digits held. Otherwise the eight digits below would fall into the wrong
                    // entries. Of those eight, the first four fill the choose entry and the last
                    // four confirm it.
                    step == 3 && !state.isConfirmationStep && state.choosePinEntry.isEmpty() -> {
                        step = 4
                        "2580".forEach { state.eventSink(SetupPinEvents.OnDigitPressed(it)) }
                        "2580".forEach { state.eventSink(SetupPinEvents.OnDigitPressed(it)) }
                    }
                }
                // A mismatch must not set isPinSetup, or collection would end at step 2 and the
                // verify checks below would fail.
                state.isPinSetup
            }
        }
        assertTrue(pinCodeManager.hasPinCode().first())
        // The rejected confirmation 2581 must not have been stored. Only the matching 2580
        // verifies.
        assertFalse(pinCodeManager.verifyPinCode("2581"))
        assertTrue(pinCodeManager.verifyPinCode("2580"))
        shadowOf(Looper.getMainLooper()).idle()
    }
}
