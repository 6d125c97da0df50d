/*
 * Keeps the generated key, one activation action and the save-confirmation flag as Compose state.
 * Generate calls enableRecovery, whose Result either stores the returned key and marks Success, or
 * marks Failure. Done opens the dialog only after that Success. The node builds the presenter
 * through Factory, passing whether an existing key is replaced; that value is only handed on to
 * the state, where it chooses the title.
 */
package io.element.android.features.securebackup.impl.generate

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import io.element.android.features.joinroom.impl.JoinRoomFlowNode
import io.element.android.libraries.architecture.AsyncAction
import io.element.android.libraries.architecture.Presenter
import io.element.android.libraries.matrix.impl.encryption.RustEncryptionService
import kotlinx.coroutines.launch

/**
 * Creates the recovery key of the account: the key is shown once recovery is on with it, and
 * leaving asks first whether the key was saved.
 */
class SecureBackupGenerateKeyPresenter(
    private val isReplacingExistingKey: Boolean,
    private val encryptionService: RustEncryptionService,
) : Presenter<SecureBackupGenerateKeyState> {
    /** The graph's factory: [Impl] reads the session's encryption service from its holder's first slot. */
    fun interface Factory {
        fun create(isReplacingExistingKey: Boolean): SecureBackupGenerateKeyPresenter

        class Impl(private val delegateFactory: JoinRoomFlowNode.MetroFactory) : Factory {
            override fun create(isReplacingExistingKey: Boolean) =
                SecureBackupGenerateKeyPresenter(isReplacingExistingKey, delegateFactory.presenterFactory() as RustEncryptionService)
        }
    }

    @Composable
    override fun present(): SecureBackupGenerateKeyState {
        val coroutineScope = rememberCoroutineScope()
        var recoveryKey by remember { mutableStateOf("") }
        // Starts Uninitialized; the view shows the Generate button both for this and for Failure.
        var activateAction: AsyncAction<Unit> by remember { mutableStateOf(AsyncAction.Uninitialized) }
        var showSaveConfirmationDialog by remember { mutableStateOf(false) }

        fun handleEvent(event: SecureBackupGenerateKeyEvents) {
            when (event) {
                // Ignored while a call is loading, so two quick taps start only one
                // enableRecovery. A failure leaves any earlier key in recoveryKey.
                SecureBackupGenerateKeyEvents.Generate -> if (activateAction !is AsyncAction.Loading) {
                    activateAction = AsyncAction.Loading
                    coroutineScope.launch {
                        // The key is stored before the action turns to Success, so the state that
                        // carries Success also carries the key.
                        encryptionService.enableRecovery().fold(
                            onSuccess = { key ->
                                recoveryKey = key
                                activateAction = AsyncAction.Success(Unit)
                            },
                            onFailure = { activateAction = AsyncAction.Failure(it) },
                        )
                    }
                }
                // Only a key that is in force can be saved.
                SecureBackupGenerateKeyEvents.Done -> showSaveConfirmationDialog = activateAction is AsyncAction.Success
                // Closes the dialog only; the key and the Success action stay, so a later Done can
                // reopen it.
                SecureBackupGenerateKeyEvents.DismissDialog -> showSaveConfirmationDialog = false
            }
        }

        // Rebuilt on each recomposition from the remembered values, with handleEvent as the sink.
        return SecureBackupGenerateKeyState(
            isReplacingExistingKey = isReplacingExistingKey,
            recoveryKey = recoveryKey,
            showSaveConfirmationDialog = showSaveConfirmationDialog,
            activateAction = activateAction,
            eventSink = ::handleEvent,
        )
    }
}
