/*
 * Keypad presses and the mismatch dialog's dismissal, sent from the PIN setup screen to its
 * presenter.
 */
package io.element.android.features.lockscreen.impl.setup.pin

sealed interface SetupPinEvents {
    data class OnDigitPressed(val digit: Char) : SetupPinEvents

    data object OnDeletePressed : SetupPinEvents

    data object ClearFailure : SetupPinEvents
}
