package io.element.android.features.securebackup.impl.disable

import io.element.android.libraries.architecture.AsyncAction

/** Turning the key backup (and recovery) off. */
data class SecureBackupDisableState(
    val disableAction: AsyncAction<Unit>,
    val eventSink: (SecureBackupDisableEvents) -> Unit,
)
