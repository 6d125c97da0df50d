/*
 * Holds the typed recovery key and one submit action as Compose state. Submit hands the trimmed
 * key to the encryption service's recover, and its Result becomes Success or Failure. The screen
 * reads that outcome through the state's submitAction.
 */
package io.element.android.features.securebackup.impl.enter

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import io.element.android.libraries.architecture.AsyncAction
import io.element.android.libraries.architecture.Presenter
import io.element.android.libraries.matrix.impl.encryption.RustEncryptionService
import kotlinx.coroutines.launch

/** Recovers the account's keys with the typed recovery key; a wrong key is reported. */
class SecureBackupEnterRecoveryKeyPresenter(
    private val encryptionService: RustEncryptionService,
) : Presenter<SecureBackupEnterRecoveryKeyState> {
    @Composable
    override fun present(): SecureBackupEnterRecoveryKeyState {
        val coroutineScope = rememberCoroutineScope()
        var recoveryKey by remember { mutableStateOf("") }
        var submitAction by remember { mutableStateOf<AsyncAction<Unit>>(AsyncAction.Uninitialized) }

        fun handleEvent(event: SecureBackupEnterRecoveryKeyEvents) {
            when (event) {
                is SecureBackupEnterRecoveryKeyEvents.OnRecoveryKeyChange -> recoveryKey = event.recoveryKey
                // A Submit sent while one is loading is dropped, so only one recover call runs at
                // a time. A blank key is not checked here, only by the state's isSubmitEnabled.
                SecureBackupEnterRecoveryKeyEvents.Submit -> if (submitAction !is AsyncAction.Loading) {
                    submitAction = AsyncAction.Loading
                    coroutineScope.launch {
                        submitAction = encryptionService.recover(recoveryKey.trim()).fold(
                            onSuccess = { AsyncAction.Success(Unit) },
                            onFailure = { AsyncAction.Failure(it) },
                        )
                    }
                }
                // Resets the action whatever it is; a recover still in flight will later overwrite
                // it with its own result.
                SecureBackupEnterRecoveryKeyEvents.ClearDialog -> submitAction = AsyncAction.Uninitialized
            }
        }

        return SecureBackupEnterRecoveryKeyState(recoveryKey = recoveryKey, submitAction = submitAction, eventSink = ::handleEvent)
    }
}
