package io.element.android.libraries.matrix.impl.workmanager

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.ListenableWorker
import androidx.work.WorkerParameters
import io.element.android.features.call.impl.ui.CallScreenPresenter
import io.element.android.features.joinroom.impl.JoinRoomFlowNode
import io.element.android.libraries.matrix.api.MatrixClientProvider
import io.element.android.libraries.matrix.api.core.SessionId
import io.element.android.libraries.matrix.impl.RustMatrixClient
import io.element.android.libraries.matrix.impl.search.workmanager.SearchBackfillWorker
import io.element.android.libraries.push.impl.notifications.NotifiableEventResolver
import io.element.android.libraries.push.impl.notifications.NotificationResultProcessor
import io.element.android.libraries.push.impl.push.SyncOnNotifiableEvent
import io.element.android.libraries.push.impl.workmanager.FetchPendingNotificationsWorker
import io.element.android.services.analytics.api.AnalyticsService
import timber.log.Timber

/**
 * The daily job that vacuums the stores of the session named by its input (`session_id`, see the
 * periodic request built by `PlainSQLiteQuery.build`).
 */
class VacuumDatabaseWorker(
    context: Context,
    params: WorkerParameters,
    private val matrixClientProvider: MatrixClientProvider,
    private val analyticsService: AnalyticsService,
) : CoroutineWorker(context, params) {
    override suspend fun doWork(): Result {
        val sessionId = inputData.getString(KEY_SESSION_ID)?.let(::SessionId) ?: return Result.failure()
        val client = matrixClientProvider.getOrRestore(sessionId).getOrNull() as? RustMatrixClient
            ?: return Result.failure()
        return client.performDatabaseVacuum().fold(
            onSuccess = { Result.success() },
            onFailure = {
                Timber.e(it, "Vacuum of the session's stores failed")
                Result.failure()
            },
        )
    }

    /** Builds a worker of the app's worker classes for WorkManager. */
    interface Factory {
        fun create(params: WorkerParameters): ListenableWorker

        /**
         * The graph's merged worker factory: [id] 0 is this worker, built from the context, the
         * session cache and the analytics service of [delegateFactory]; 1 the search backfill
         * worker (context, session cache); 2 the pending notifications worker.
         */
        class Impl(private val id: Int, private val delegateFactory: Any) : Factory {
            override fun create(params: WorkerParameters): ListenableWorker = when (id) {
                0 -> (delegateFactory as JoinRoomFlowNode.MetroFactory).let {
                    VacuumDatabaseWorker(
                        context = it.presenterFactory.invoke() as Context,
                        params = params,
                        matrixClientProvider = it.acceptDeclineInviteView.invoke() as MatrixClientProvider,
                        analyticsService = it.declineAndBlockEntryPoint.invoke() as AnalyticsService,
                    )
                }
                // The search backfill worker: context and session cache (the third provider, the
                // process lifecycle owner, is not read).
                1 -> (delegateFactory as JoinRoomFlowNode.MetroFactory).let {
                    SearchBackfillWorker(
                        context = it.presenterFactory.invoke() as Context,
                        params = params,
                        matrixClientProvider = it.acceptDeclineInviteView.invoke() as MatrixClientProvider,
                    )
                }
                // The pending notifications worker, from the eleven providers the graph passes by
                // position in the call screen presenter's factory: context (1st), notifiable event
                // resolver (4th), sync on notifiable event (5th), notification result processor (6th).
                2 -> (delegateFactory as CallScreenPresenter.MetroFactory).let {
                    FetchPendingNotificationsWorker(
                        context = it.callWidgetProvider.invoke() as Context,
                        params = params,
                        notifiableEventResolver = it.dispatchers.invoke() as NotifiableEventResolver,
                        syncOnNotifiableEvent = it.matrixClientsProvider.invoke() as SyncOnNotifiableEvent,
                        notificationResultProcessor = it.screenTracker.invoke() as NotificationResultProcessor,
                    )
                }
                else -> error("No worker of id $id")
            }
        }
    }

    companion object {
        const val KEY_SESSION_ID = "session_id"
    }
}
