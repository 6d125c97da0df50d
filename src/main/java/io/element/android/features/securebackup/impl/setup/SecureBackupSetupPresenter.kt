/*
 * Drives recovery key creation as a small state machine kept in remembered Compose state.
 * CreateRecoveryKey calls enableRecovery on the encryption service, storing the returned key with
 * Success, or storing Failure so that a retry is possible. Done asks for confirmation only while a
 * created key is not yet marked saved, and RecoveryKeyHasBeenSaved marks it saved only after
 * Success. The node reads isDone from the resulting state to decide when to leave.
 */
package io.element.android.features.securebackup.impl.setup

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import io.element.android.features.securebackup.impl.setup.views.RecoveryKeyViewState
import io.element.android.libraries.architecture.AsyncAction
import io.element.android.libraries.architecture.Presenter
import io.element.android.libraries.matrix.impl.encryption.RustEncryptionService
import kotlinx.coroutines.launch

/**
 * Creates the account's recovery key (a new one replaces the old when [isChangeRecoveryKey]) and
 * keeps it shown until the user says it is saved.
 */
class SecureBackupSetupPresenter(
    private val isChangeRecoveryKey: Boolean,
    private val encryptionService: RustEncryptionService,
) : Presenter<SecureBackupSetupState> {
    /** The graph's factory ([Impl] needs nothing): the node gives what the presenter works on. */
    fun interface Factory {
        /**
         * Takes the node's inputs; each call returns a new presenter.
         */
        fun create(isChangeRecoveryKey: Boolean, encryptionService: RustEncryptionService): SecureBackupSetupPresenter

        /**
         * Lets callers name the top-level implementation as Factory.Impl.
         */
        typealias Impl = `SecureBackupSetupPresenter$Factory$Impl`
    }

    @Composable
    override fun present(): SecureBackupSetupState {
        val coroutineScope = rememberCoroutineScope()
        // Set only on a successful creation, and Success is never replaced, so a non-null key
        // always comes with Success.
        var recoveryKey by remember { mutableStateOf<String?>(null) }
        var createAction by remember { mutableStateOf<AsyncAction<Unit>>(AsyncAction.Uninitialized) }
        // Once true it stays true, because Success is never replaced and only Success lets it be
        // set.
        var isKeySaved by remember { mutableStateOf(false) }
        var showSaveConfirmationDialog by remember { mutableStateOf(false) }

        fun handleEvent(event: SecureBackupSetupEvents) {
            when (event) {
                // Starts a call from Uninitialized or Failure; Loading and Success ignore the
                // event, so no second key is made while one is being made or after one exists.
                SecureBackupSetupEvents.CreateRecoveryKey -> if (createAction !is AsyncAction.Loading && createAction !is AsyncAction.Success) {
                    createAction = AsyncAction.Loading
                    coroutineScope.launch {
                        // Runs on the composition's coroutine scope with no dispatcher switch;
                        // leaving the composition cancels the call.
                        createAction = encryptionService.enableRecovery().fold(
                            onSuccess = { key ->
                                recoveryKey = key
                                AsyncAction.Success(Unit)
                            },
                            onFailure = { AsyncAction.Failure(it) },
                        )
                    }
                }
                SecureBackupSetupEvents.RecoveryKeyHasBeenSaved -> {
                    // Confirming before a key exists leaves the flag false, so the dialog only
                    // closes.
                    isKeySaved = createAction is AsyncAction.Success
                    showSaveConfirmationDialog = false
                }
                // Leaving with a key not yet said to be saved asks first.
                SecureBackupSetupEvents.Done -> showSaveConfirmationDialog = createAction is AsyncAction.Success && !isKeySaved
                // Only closes the question; the key stays on screen and Done can ask again.
                SecureBackupSetupEvents.DismissDialog -> showSaveConfirmationDialog = false
            }
        }

        // inProgress is derived from Loading, so the view's spinner matches the guard on
        // CreateRecoveryKey.
        return SecureBackupSetupState(
            recoveryKeyViewState = RecoveryKeyViewState(
                isChangeRecoveryKey = isChangeRecoveryKey,
                formattedRecoveryKey = recoveryKey,
                inProgress = createAction is AsyncAction.Loading,
            ),
            createAction = createAction,
            isKeySaved = isKeySaved,
            showSaveConfirmationDialog = showSaveConfirmationDialog,
            eventSink = ::handleEvent,
        )
    }
}
