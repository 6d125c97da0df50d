/*
 * Holds the generate-key screen's state, including the recovery key text, dialog visibility and
 * activation progress; user actions return through eventSink.
 */
package io.element.android.features.securebackup.impl.generate

import io.element.android.libraries.architecture.AsyncAction

data class SecureBackupGenerateKeyState(
    val isReplacingExistingKey: Boolean,
    val recoveryKey: String,
    val showSaveConfirmationDialog: Boolean,
    val activateAction: AsyncAction<Unit>,
    val eventSink: (SecureBackupGenerateKeyEvents) -> Unit
) {
    /**
     * True only while activateAction is Success; any other AsyncAction value yields false.
     */
    val isCompleted get() = activateAction is AsyncAction.Success
}
