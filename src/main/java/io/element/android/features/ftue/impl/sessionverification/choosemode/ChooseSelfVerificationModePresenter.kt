package io.element.android.features.ftue.impl.sessionverification.choosemode

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import io.element.android.libraries.architecture.Presenter
import io.element.android.libraries.matrix.api.encryption.RecoveryState
import io.element.android.libraries.matrix.impl.encryption.RustEncryptionService

/**
 * Offers the ways to verify this session: another signed-in device always, the recovery key only
 * once recovery is set up for the account; loading until the recovery state is known.
 */
class ChooseSelfVerificationModePresenter(
    private val encryptionService: RustEncryptionService,
) : Presenter<ChooseSelfVerificationModeState> {
    @Composable
    override fun present(): ChooseSelfVerificationModeState {
        val recoveryState by encryptionService.recoveryStateStateFlow.collectAsState()
        val isLoading = recoveryState == RecoveryState.WAITING_FOR_SYNC || recoveryState == RecoveryState.UNKNOWN
        return ChooseSelfVerificationModeState(
            isLoading = isLoading,
            canUseAnotherDevice = true,
            canEnterRecoveryKey = recoveryState == RecoveryState.ENABLED || recoveryState == RecoveryState.INCOMPLETE,
        )
    }
}
