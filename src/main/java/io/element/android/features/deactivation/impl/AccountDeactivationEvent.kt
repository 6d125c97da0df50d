package io.element.android.features.deactivation.impl

/** What the user does on the account deactivation screen. */
sealed interface AccountDeactivationEvent {
    /** Also asks the server to forget what the account sent ([eraseData]). */
    data class SetEraseData(val eraseData: Boolean) : AccountDeactivationEvent

    data class SetPassword(val password: String) : AccountDeactivationEvent

    /** First asks for confirmation; [isRetry] (or a second call) deactivates. */
    data class DeactivateAccount(val isRetry: Boolean) : AccountDeactivationEvent

    data object CloseDialogs : AccountDeactivationEvent
}
