package io.element.android.features.deactivation.impl

import io.element.android.libraries.architecture.AsyncAction

/** The password typed, whether data is to be erased, and where the deactivation stands. */
data class AccountDeactivationState(
    val password: String,
    val eraseData: Boolean,
    val accountDeactivationAction: AsyncAction<Unit>,
    val eventSink: (AccountDeactivationEvent) -> Unit,
) {
    val submitEnabled: Boolean get() = password.isNotEmpty() && accountDeactivationAction !is AsyncAction.Loading
}
