/*
 * Keeps the PIN being chosen and its confirmation as remembered Compose state, and turns keypad
 * events into changes to them. The step is derived, not stored: the confirmation step is on
 * whenever the chosen entry has PIN_LENGTH digits. A full, matching confirmation hands the PIN to
 * the PIN code manager in a coroutine, and only then marks it as set up. A full, differing
 * confirmation raises the mismatch flag until ClearFailure resets both entries.
 */
package io.element.android.features.lockscreen.impl.setup.pin

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import io.element.android.features.lockscreen.impl.pin.DefaultPinCodeManager
import io.element.android.features.lockscreen.impl.unlock.PinUnlockPresenter
import io.element.android.libraries.architecture.Presenter
import kotlinx.coroutines.launch

/** Sets the app's PIN code: a full PIN code is asked again, and stored once both match. */
class SetupPinPresenter(
    private val pinCodeManager: DefaultPinCodeManager,
) : Presenter<SetupPinState> {
    @Composable
    override fun present(): SetupPinState {
        val coroutineScope = rememberCoroutineScope()
        var choosePinEntry by remember { mutableStateOf("") }
        var confirmPinEntry by remember { mutableStateOf("") }
        // While true, digits are dropped. Only ClearFailure turns it off.
        var pinsDontMatch by remember { mutableStateOf(false) }
        // Set only after createPinCode returns, so the node's callback never runs before the PIN
        // code is stored. Once it is true, further digits are dropped.
        var isPinSetup by remember { mutableStateOf(false) }
        fun handleEvent(event: SetupPinEvents) {
            // Read at event time: several digits may come before the next composition.
            val isConfirmationStep = choosePinEntry.length == PIN_LENGTH
            when (event) {
                is SetupPinEvents.OnDigitPressed -> when {
                    // Non-digits are dropped, and so are all digits once the PIN is stored or
                    // while the mismatch dialog is up.
                    !event.digit.isDigit() || isPinSetup || pinsDontMatch -> Unit
                    // With a length of 4, the fourth digit here fills the chosen entry, so the
                    // next digit goes to the confirmation.
                    !isConfirmationStep -> choosePinEntry += event.digit
                    else -> {
                        confirmPinEntry += event.digit
                        // Checked right after each confirmation digit. With 1234 chosen, typing
                        // 1234 stores it, while typing 1235 raises the mismatch.
                        if (confirmPinEntry.length == PIN_LENGTH) {
                            if (confirmPinEntry == choosePinEntry) {
                                // Copied into a val before launching, so the coroutine stores the
                                // entry as it was when it matched.
                                val pinCode = choosePinEntry
                                coroutineScope.launch {
                                    pinCodeManager.createPinCode(pinCode)
                                    isPinSetup = true
                                }
                            } else {
                                pinsDontMatch = true
                            }
                        }
                    }
                }
                // In the confirmation step only the confirmation loses a digit. When the
                // confirmation is empty, delete does nothing, so the chosen PIN can't be edited
                // from that step.
                SetupPinEvents.OnDeletePressed -> if (isConfirmationStep && confirmPinEntry.isNotEmpty()) {
                    confirmPinEntry = confirmPinEntry.dropLast(1)
                } else if (!isConfirmationStep) {
                    // dropLast on an empty string returns an empty string, so deleting from an
                    // empty entry does nothing.
                    choosePinEntry = choosePinEntry.dropLast(1)
                }
                SetupPinEvents.ClearFailure -> {
                    // Both entries are cleared, so after a mismatch the user chooses the PIN again
                    // from scratch rather than only retyping the confirmation.
                    pinsDontMatch = false
                    choosePinEntry = ""
                    confirmPinEntry = ""
                }
            }
        }

        // isConfirmationStep is derived the same way handleEvent derives it, so the screen and the
        // logic agree on the step.
        return SetupPinState(
            choosePinEntry = choosePinEntry,
            confirmPinEntry = confirmPinEntry,
            isConfirmationStep = choosePinEntry.length == PIN_LENGTH,
            pinsDontMatch = pinsDontMatch,
            isPinSetup = isPinSetup,
            pinLength = PIN_LENGTH,
            eventSink = ::handleEvent,
        )
    }

    private companion object {
        /**
         * Shared with the unlock screen, so a PIN set here has the length the unlock screen
         * checks.
         */
        const val PIN_LENGTH = PinUnlockPresenter.PIN_LENGTH
    }
}
