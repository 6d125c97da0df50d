/*
 * Events of the recovery key screen: create the key, say it is saved, leave, or close the
 * question.
 */
package io.element.android.features.securebackup.impl.setup

sealed interface SecureBackupSetupEvents {
    data object CreateRecoveryKey : SecureBackupSetupEvents

    data object RecoveryKeyHasBeenSaved : SecureBackupSetupEvents

    data object Done : SecureBackupSetupEvents

    data object DismissDialog : SecureBackupSetupEvents
}
