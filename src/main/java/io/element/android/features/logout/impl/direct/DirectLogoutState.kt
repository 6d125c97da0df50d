package io.element.android.features.logout.impl.direct

import io.element.android.libraries.architecture.AsyncAction

/** A sign-out asked from another screen (no sign-out page): its confirmation and progress. */
data class DirectLogoutState(
    val logoutAction: AsyncAction<Unit>,
    val eventSink: (DirectLogoutEvents) -> Unit,
)
