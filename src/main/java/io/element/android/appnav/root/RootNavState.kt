package io.element.android.appnav.root

import io.element.android.libraries.matrix.api.core.SessionId

/**
 * What the root flow shows: the logged-in flow of a session or the not-logged-in flow.
 * [cacheIndex] grows each time a session's cache is cleared, so that the root builds its flow again.
 */
data class RootNavState(
    val cacheIndex: Int,
    val loggedInState: LoggedInState,
) {
    sealed interface LoggedInState {
        data object NotLoggedIn : LoggedInState

        data class LoggedIn(val sessionId: SessionId, val isTokenValid: Boolean) : LoggedInState
    }
}
