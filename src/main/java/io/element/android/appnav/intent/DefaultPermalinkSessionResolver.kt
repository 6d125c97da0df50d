package io.element.android.appnav.intent

import io.element.android.appnav.session.MatrixSessionCache
import io.element.android.libraries.matrix.api.core.SessionId

/**
 * Picks the session that opens a link: the session shown now, as long as its client is running
 * or can be restored; with no usable session the link cannot be opened.
 */
class DefaultPermalinkSessionResolver(
    private val matrixSessionCache: MatrixSessionCache,
) {
    suspend fun resolveSession(currentSessionId: SessionId?): SessionId? {
        currentSessionId ?: return null
        return matrixSessionCache.getOrRestore(currentSessionId)
            .map { currentSessionId }
            .getOrNull()
    }
}
