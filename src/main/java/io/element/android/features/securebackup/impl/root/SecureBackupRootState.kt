package io.element.android.features.securebackup.impl.root

import io.element.android.libraries.matrix.api.encryption.BackupState
import io.element.android.libraries.matrix.api.encryption.RecoveryState

/** The chat backup settings: the state of the key backup and of recovery. */
data class SecureBackupRootState(
    val backupState: BackupState,
    val recoveryState: RecoveryState,
)
