package io.element.android.libraries.indicator.impl

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import io.element.android.libraries.matrix.api.encryption.BackupState
import io.element.android.libraries.matrix.api.encryption.RecoveryState
import io.element.android.libraries.matrix.impl.encryption.RustEncryptionService
import io.element.android.libraries.matrix.impl.verification.RustSessionVerificationService

/**
 * Builds the chat backup indicator from the local backup state, the recovery state and a
 * server-side backup check.
 */
class DefaultIndicatorService(
    val sessionVerificationService: RustSessionVerificationService,
    val encryptionService: RustEncryptionService,
) {
    /**
     * Return the state of the Setting Chat Backup indicator.
     */
    @Composable
    fun showSettingChatBackupIndicator(): State<Boolean> {
        val backupState = encryptionService.backupStateStateFlow.collectAsState()
        val recoveryState = encryptionService.recoveryStateStateFlow.collectAsState()
        // Stays null until the first check finishes, which keeps the backup half of the indicator
        // off.
        val doesBackupExistOnServer = remember { mutableStateOf<Boolean?>(null) }

        // Re-check the server side backup whenever the local backup state changes
        LaunchedEffect(backupState.value) {
            if (backupState.value == BackupState.UNKNOWN) {
                // A failed check gives null, the same as not yet checked, so errors keep the backup
                // half of the indicator off.
                doesBackupExistOnServer.value = encryptionService.doesBackupExistOnServer().getOrNull()
            }
        }

        // Remembered once. It recomputes when any of the three states it reads changes.
        return remember {
            derivedStateOf {
                val showForBackup = backupState.value == BackupState.UNKNOWN && doesBackupExistOnServer.value == false
                val showForRecovery = recoveryState.value == RecoveryState.DISABLED ||
                    recoveryState.value == RecoveryState.INCOMPLETE
                showForBackup || showForRecovery
            }
        }
    }
}
