/*
 * Keeps the typed key and the check's progress as Compose state, and events change them. Submit
 * starts a recovery with the key in the composition's coroutine scope. When that ends, Success or
 * Failure is stored in checkAction.
 */
package io.element.android.features.securebackup.impl.check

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

/**
 * Checks the recovery key the user typed: the account's recovery accepts only its own key, so a
 * successful recovery with it proves the key is right; a wrong key is reported.
 */
class SecureBackupCheckKeyPresenter(
    private val encryptionService: RustEncryptionService,
) : Presenter<SecureBackupCheckKeyState> {
    @Composable
    override fun present(): SecureBackupCheckKeyState {
        val coroutineScope = rememberCoroutineScope()
        var recoveryKey by remember { mutableStateOf("") }
        var checkAction by remember { mutableStateOf<AsyncAction<Unit>>(AsyncAction.Uninitialized) }

        fun handleEvent(event: SecureBackupCheckKeyEvents) {
            when (event) {
                is SecureBackupCheckKeyEvents.OnRecoveryKeyChange -> {
                    recoveryKey = event.recoveryKey
                    // Editing after a failure hides the error dialog at once; a Loading or Success
                    // result is left alone.
                    if (checkAction is AsyncAction.Failure) checkAction = AsyncAction.Uninitialized
                }
                // This is the same rule as isSubmitEnabled, so a second tap while Loading never
                // starts a second recovery.
                SecureBackupCheckKeyEvents.Submit -> if (recoveryKey.isNotBlank() && checkAction !is AsyncAction.Loading) {
                    checkAction = AsyncAction.Loading
                    coroutineScope.launch {
                        // Surrounding spaces are dropped before the check, so " key " is sent as
                        // "key".
                        checkAction = encryptionService.recover(recoveryKey.trim()).fold(
                            onSuccess = { AsyncAction.Success(Unit) },
                            onFailure = { AsyncAction.Failure(it) },
                        )
                    }
                }
                // This closes the error dialog without touching the typed key.
                SecureBackupCheckKeyEvents.ClearDialog -> checkAction = AsyncAction.Uninitialized
            }
        }

        return SecureBackupCheckKeyState(recoveryKey = recoveryKey, checkAction = checkAction, eventSink = ::handleEvent)
    }
}
