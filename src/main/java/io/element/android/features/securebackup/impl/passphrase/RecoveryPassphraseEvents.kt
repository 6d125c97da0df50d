/*
 * The presenter stores each Set event's text as it is. SelectMode also clears the last result,
 * ClearError clears only a failure, and Submit runs the local checks before any service call.
 */
package io.element.android.features.securebackup.impl.passphrase

/** User actions on the recovery passphrase screen, sent through [RecoveryPassphraseState.eventSink]. */
sealed interface RecoveryPassphraseEvents {
    data class SelectMode(val mode: RecoveryPassphraseMode) : RecoveryPassphraseEvents

    data class SetCurrentSecret(val value: String) : RecoveryPassphraseEvents

    data class SetNewPassphrase(val value: String) : RecoveryPassphraseEvents

    data class SetConfirmation(val value: String) : RecoveryPassphraseEvents

    data object ToggleShowSecrets : RecoveryPassphraseEvents

    data object Submit : RecoveryPassphraseEvents

    data object ClearError : RecoveryPassphraseEvents
}
