package io.element.android.libraries.matrix.impl.search

import io.element.android.features.forward.impl.`ForwardMessagesPresenter$MetroFactory`
import io.element.android.libraries.matrix.api.core.SessionId
import io.element.android.libraries.matrix.api.search.SearchBackfillStrategy
import io.element.android.libraries.matrix.impl.search.workmanager.DefaultSearchBackfillRequestBuilder
import io.element.android.libraries.workmanager.api.WorkManagerRequestType
import io.element.android.libraries.workmanager.impl.DefaultWorkManagerScheduler

/**
 * A session's search backfill, started by the global search while it is shown. The SDK here holds
 * every room's history once the client runs, so there is nothing to page in now; what starting
 * does is keep the session's hourly backfill work scheduled (the request [requestBuilderFactory]
 * builds), one request per session: the one scheduled before is cancelled first.
 */
class RustSearchBackfillService(
    private val sessionId: SessionId,
    private val requestBuilderFactory: DefaultSearchBackfillRequestBuilder.Factory,
    private val workManagerScheduler: DefaultWorkManagerScheduler,
) {
    /** False when the work request could not be built. */
    @Suppress("UNUSED_PARAMETER")
    suspend fun startSearchBackfill(strategy: SearchBackfillStrategy): Boolean {
        workManagerScheduler.cancel(sessionId, WorkManagerRequestType.SEARCH_BACKFILL)
        return workManagerScheduler.submit(requestBuilderFactory.create(sessionId))
    }

    /**
     * The app graph names only the factory: [Impl] keeps the request builder's factory and the
     * work scheduler in a slot holder.
     */
    interface Factory {
        fun create(sessionId: SessionId): RustSearchBackfillService

        class Impl(@JvmField val delegateFactory: `ForwardMessagesPresenter$MetroFactory`) : Factory {
            override fun create(sessionId: SessionId) = RustSearchBackfillService(
                sessionId,
                delegateFactory.room.invoke() as DefaultSearchBackfillRequestBuilder.Factory,
                delegateFactory.sessionCoroutineScope.invoke() as DefaultWorkManagerScheduler,
            )
        }
    }
}
