/*
 * Events from the recovery key entry screen: the field's new text, a submit, and dismissing the
 * error.
 */
package io.element.android.features.securebackup.impl.enter

sealed interface SecureBackupEnterRecoveryKeyEvents {
    data class OnRecoveryKeyChange(val recoveryKey: String) : SecureBackupEnterRecoveryKeyEvents

    data object Submit : SecureBackupEnterRecoveryKeyEvents

    data object ClearDialog : SecureBackupEnterRecoveryKeyEvents
}
