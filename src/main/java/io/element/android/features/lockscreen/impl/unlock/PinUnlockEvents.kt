package io.element.android.features.lockscreen.impl.unlock

sealed interface PinUnlockEvents {
    data class OnDigitPressed(val digit: Char) : PinUnlockEvents

    data object OnDeletePressed : PinUnlockEvents

    /** The user forgot the PIN code: signing out is offered. */
    data object OnForgetPin : PinUnlockEvents

    data object ClearSignOutPrompt : PinUnlockEvents

    /** Signs every account out and removes the PIN code. */
    data object SignOut : PinUnlockEvents
}
