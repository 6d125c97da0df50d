package io.element.android.features.logout.impl

import io.element.android.libraries.architecture.AsyncAction

/** The sign-out screen: where the sign-out stands. */
data class LogoutState(
    val logoutAction: AsyncAction<Unit>,
    val eventSink: (LogoutEvents) -> Unit,
)
