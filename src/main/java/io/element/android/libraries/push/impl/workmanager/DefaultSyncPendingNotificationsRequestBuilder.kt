package io.element.android.libraries.push.impl.workmanager

import androidx.work.Constraints
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.workDataOf
import io.element.android.features.joinroom.impl.JoinRoomFlowNode
import io.element.android.libraries.matrix.api.core.EventId
import io.element.android.libraries.matrix.api.core.RoomId
import io.element.android.libraries.matrix.api.core.SessionId
import io.element.android.libraries.workmanager.api.WorkManagerRequestBuilder
import io.element.android.libraries.workmanager.api.WorkManagerRequestWrapper
import io.element.android.libraries.workmanager.api.WorkManagerWorkerType

/**
 * The work that fetches and shows the events that pushes named for one session: one request for
 * [FetchPendingNotificationsWorker], run once the network is there.
 */
class DefaultSyncPendingNotificationsRequestBuilder(
    private val sessionId: SessionId,
    private val events: List<Pair<RoomId, EventId>>,
    private val providerInfo: String,
) : WorkManagerRequestBuilder {
    override suspend fun build(): Result<List<WorkManagerRequestWrapper>> = runCatching {
        require(events.isNotEmpty()) { "No event to fetch" }
        val request = OneTimeWorkRequestBuilder<FetchPendingNotificationsWorker>()
            .setInputData(
                workDataOf(
                    FetchPendingNotificationsWorker.KEY_SESSION_ID to sessionId.value,
                    FetchPendingNotificationsWorker.KEY_ROOM_IDS to events.map { it.first.value }.toTypedArray(),
                    FetchPendingNotificationsWorker.KEY_EVENT_IDS to events.map { it.second.value }.toTypedArray(),
                    FetchPendingNotificationsWorker.KEY_PROVIDER_INFO to providerInfo,
                ),
            )
            .setConstraints(Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build())
            .addTag(TAG)
            .build()
        listOf(WorkManagerRequestWrapper(request, WorkManagerWorkerType.Default))
    }

    fun interface Factory {
        fun create(sessionId: SessionId, events: List<Pair<RoomId, EventId>>, providerInfo: String): DefaultSyncPendingNotificationsRequestBuilder

        /**
         * Built by the graph over the merged three-slot holder of the builder's other dependencies
         * (SDK level, network monitor, feature flags), which this builder does not read: the
         * network condition is the work's constraint.
         */
        class Impl(@Suppress("unused") private val delegateFactory: JoinRoomFlowNode.MetroFactory) : Factory {
            override fun create(sessionId: SessionId, events: List<Pair<RoomId, EventId>>, providerInfo: String) =
                DefaultSyncPendingNotificationsRequestBuilder(sessionId, events, providerInfo)
        }
    }

    companion object {
        const val TAG = "fetch_pending_notifications"
    }
}
