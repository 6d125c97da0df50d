package io.element.android.features.securebackup.impl.enter

import io.element.android.libraries.architecture.AsyncAction

/** Entering the recovery key to read the encrypted messages on this device. */
data class SecureBackupEnterRecoveryKeyState(
    val recoveryKey: String,
    val submitAction: AsyncAction<Unit>,
    val eventSink: (SecureBackupEnterRecoveryKeyEvents) -> Unit,
) {
    val isSubmitEnabled: Boolean get() = recoveryKey.isNotBlank() && submitAction !is AsyncAction.Loading
}
