package io.element.android.features.lockscreen.impl.unlock

import io.element.android.libraries.architecture.AsyncAction

/** The PIN code screen that unlocks the app. */
data class PinUnlockState(
    /** The digits typed so far. */
    val pinEntry: String,
    val pinLength: Int,
    val remainingAttempts: Int,
    val showWrongPinTitle: Boolean,
    /** The sign-out prompt is shown; it can't be dismissed once no attempt is left. */
    val showSignOutPrompt: Boolean,
    val signOutAction: AsyncAction<Unit>,
    val isUnlocked: Boolean,
    val eventSink: (PinUnlockEvents) -> Unit,
) {
    val isSignOutPromptCancellable: Boolean get() = remainingAttempts > 0
}
