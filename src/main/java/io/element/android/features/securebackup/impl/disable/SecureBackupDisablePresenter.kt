/*
 * Keeps the disable request's progress as Compose state. DisableBackup sets Loading and launches
 * disableRecovery in the composition's scope, then stores Success or Failure.
 */
package io.element.android.features.securebackup.impl.disable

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

/** Turns recovery and the key backup off; a failure is shown until dismissed. */
class SecureBackupDisablePresenter(
    private val encryptionService: RustEncryptionService,
) : Presenter<SecureBackupDisableState> {
    @Composable
    override fun present(): SecureBackupDisableState {
        val coroutineScope = rememberCoroutineScope()
        var disableAction by remember { mutableStateOf<AsyncAction<Unit>>(AsyncAction.Uninitialized) }

        fun handleEvent(event: SecureBackupDisableEvents) {
            when (event) {
                // The event is ignored while a request is already Loading, so repeated taps start
                // only one request.
                SecureBackupDisableEvents.DisableBackup -> if (disableAction !is AsyncAction.Loading) {
                    disableAction = AsyncAction.Loading
                    coroutineScope.launch {
                        // The Result is folded into an AsyncAction so the screen can react to
                        // either outcome.
                        disableAction = encryptionService.disableRecovery().fold(
                            onSuccess = { AsyncAction.Success(Unit) },
                            onFailure = { AsyncAction.Failure(it) },
                        )
                    }
                }
                // Returning to Uninitialized closes the error dialog.
                SecureBackupDisableEvents.DismissDialogs -> disableAction = AsyncAction.Uninitialized
            }
        }

        return SecureBackupDisableState(disableAction = disableAction, eventSink = ::handleEvent)
    }
}
