package io.element.android.appnav.root

import io.element.android.libraries.matrix.api.core.SessionId
import io.element.android.libraries.sessionstorage.impl.DatabaseSessionStore
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.runningFold

/**
 * Builds the flow of [RootNavState]: the most recently used stored session is the logged-in one;
 * with no stored session the app is not logged in.
 *
 * [clearedCacheEventFlow] is the cache service's `clearedCacheEventFlow` (DefaultCacheService).
 */
class RootNavStateFlowFactory(
    private val sessionStore: DatabaseSessionStore,
    private val clearedCacheEventFlow: Flow<SessionId>,
) {
    /** The graph's name for the factory class `RootNavStateFlowFactory$MetroFactory`. */
    typealias MetroFactory = `RootNavStateFlowFactory$MetroFactory`

    fun create(): Flow<RootNavState> = combine(
        cacheIndexFlow(),
        loggedInStateFlow(),
    ) { cacheIndex, loggedInState ->
        RootNavState(cacheIndex = cacheIndex, loggedInState = loggedInState)
    }

    private fun cacheIndexFlow(): Flow<Int> = clearedCacheEventFlow
        .runningFold(0) { index, _ -> index + 1 }

    private fun loggedInStateFlow(): Flow<RootNavState.LoggedInState> = sessionStore.sessionsFlow()
        .map { sessions ->
            val latest = sessions.firstOrNull()
            if (latest == null) {
                RootNavState.LoggedInState.NotLoggedIn
            } else {
                RootNavState.LoggedInState.LoggedIn(SessionId(latest.userId), latest.isTokenValid != 0L)
            }
        }
        .distinctUntilChanged()
}
