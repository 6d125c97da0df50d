package io.element.android.features.login.impl.screens.classic

import io.element.android.features.login.impl.classic.DefaultElementClassicConnection
import io.element.android.libraries.matrix.api.core.SessionId
import io.element.android.libraries.sessionstorage.impl.DatabaseSessionStore

/**
 * What the flow that carries over the previous app's account asks: whether that account is already
 * signed in here (then there is nothing to carry over).
 */
class ClassicFlowNodeHelper(
    @Suppress("unused") private val elementClassicConnection: DefaultElementClassicConnection,
    private val sessionStore: DatabaseSessionStore,
) {
    suspend fun isAlreadySignedIn(userId: String): Boolean = sessionStore.getSession(SessionId(userId)) != null
}
