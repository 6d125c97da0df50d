package io.element.android.features.securebackup.impl.check

import io.element.android.libraries.architecture.AsyncAction

/** Checking that the typed recovery key is the account's one. */
data class SecureBackupCheckKeyState(
    val recoveryKey: String,
    val checkAction: AsyncAction<Unit>,
    val eventSink: (SecureBackupCheckKeyEvents) -> Unit,
) {
    val isSubmitEnabled: Boolean get() = recoveryKey.isNotBlank() && checkAction !is AsyncAction.Loading
}
