/*
 * Events from the check screen: the key field's new text, a submit, and dismissing the error.
 */
package io.element.android.features.securebackup.impl.check

sealed interface SecureBackupCheckKeyEvents {
    data class OnRecoveryKeyChange(val recoveryKey: String) : SecureBackupCheckKeyEvents

    data object Submit : SecureBackupCheckKeyEvents

    data object ClearDialog : SecureBackupCheckKeyEvents
}
