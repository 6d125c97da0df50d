/*
 * Turns the encryption service's backup and recovery state flows into one state object for the
 * settings screen. Each flow is collected as Compose state, so a new value from either recomposes
 * the caller with both current values.
 */
package io.element.android.features.securebackup.impl.root

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import io.element.android.libraries.architecture.Presenter
import io.element.android.libraries.matrix.impl.encryption.RustEncryptionService

/** Follows the session's key backup and recovery states. */
class SecureBackupRootPresenter(
    private val encryptionService: RustEncryptionService,
) : Presenter<SecureBackupRootState> {
    @Composable
    override fun present(): SecureBackupRootState {
        // collectAsState on a StateFlow starts from the flow's current value, so even the first
        // frame shows real states.
        val backupState by encryptionService.backupStateStateFlow.collectAsState()
        val recoveryState by encryptionService.recoveryStateStateFlow.collectAsState()
        return SecureBackupRootState(backupState = backupState, recoveryState = recoveryState)
    }
}
