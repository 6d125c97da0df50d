package io.element.android.features.securebackup.impl.setup

import io.element.android.features.securebackup.impl.setup.views.RecoveryKeyViewState
import io.element.android.libraries.architecture.AsyncAction

/**
 * Setting up (or changing) the recovery key: [createAction] is the key's creation, [isKeySaved]
 * the user saying it is kept somewhere safe; leaving before that asks first.
 */
data class SecureBackupSetupState(
    val recoveryKeyViewState: RecoveryKeyViewState,
    val createAction: AsyncAction<Unit>,
    val isKeySaved: Boolean,
    val showSaveConfirmationDialog: Boolean,
    val eventSink: (SecureBackupSetupEvents) -> Unit,
) {
    val isDone: Boolean get() = createAction is AsyncAction.Success && isKeySaved
}
