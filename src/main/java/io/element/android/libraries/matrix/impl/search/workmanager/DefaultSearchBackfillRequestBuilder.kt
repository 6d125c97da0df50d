package io.element.android.libraries.matrix.impl.search.workmanager

import io.element.android.features.logout.impl.LogoutNode
import io.element.android.features.networkmonitor.api.NetworkMonitor
import io.element.android.libraries.matrix.api.core.SessionId
import io.element.android.libraries.tubodymail.TuBodyJmapClient
import io.element.android.libraries.workmanager.api.WorkManagerRequestBuilder

/**
 * Builds a session's hourly search backfill work request. The app graph names only its factory:
 * [Factory.Impl] keeps the network monitor's provider in a slot holder. The builder itself is the
 * minifier-merged [TuBodyJmapClient] holding the session id and the network monitor.
 */
class DefaultSearchBackfillRequestBuilder {
    interface Factory {
        fun create(sessionId: SessionId): WorkManagerRequestBuilder

        class Impl(@JvmField val delegateFactory: LogoutNode.MetroFactory) : Factory {
            override fun create(sessionId: SessionId): WorkManagerRequestBuilder =
                TuBodyJmapClient(sessionId.value, delegateFactory.presenterFactory.invoke() as NetworkMonitor)
        }
    }
}
