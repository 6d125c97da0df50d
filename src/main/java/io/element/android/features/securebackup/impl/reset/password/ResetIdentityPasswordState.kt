package io.element.android.features.securebackup.impl.reset.password

import io.element.android.libraries.architecture.AsyncAction

/** The account password that allows the identity reset, and how the reset went. */
data class ResetIdentityPasswordState(
    val resetAction: AsyncAction<Unit>,
    val eventSink: (ResetIdentityPasswordEvent) -> Unit,
)
