package io.element.android.features.securebackup.impl.generate

/**
 * User actions on the recovery key screen, sent through [SecureBackupGenerateKeyState.eventSink].
 */
sealed interface SecureBackupGenerateKeyEvents {
    /** Creates the recovery key (replacing the earlier one, if any) and turns recovery on. */
    data object Generate : SecureBackupGenerateKeyEvents

    /** The user is done with the key: asks whether it was saved. */
    data object Done : SecureBackupGenerateKeyEvents

    data object DismissDialog : SecureBackupGenerateKeyEvents
}
