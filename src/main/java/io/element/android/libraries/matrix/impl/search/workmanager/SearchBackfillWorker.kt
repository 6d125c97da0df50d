package io.element.android.libraries.matrix.impl.search.workmanager

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import io.element.android.libraries.matrix.api.MatrixClientProvider
import io.element.android.libraries.matrix.api.core.SessionId
import timber.log.Timber

/**
 * The hourly search backfill of one session (input `session_id`, scheduled by the search backfill
 * request builder): it brings the session's client up, restoring it if needed, so that its rooms'
 * history reaches the local store that message search reads. The chat SDK here keeps every room's
 * events in memory once the client runs, so there is no history left to page in after that.
 * Without a session id the work fails; a client that cannot be restored is retried later.
 */
class SearchBackfillWorker(
    context: Context,
    params: WorkerParameters,
    private val matrixClientProvider: MatrixClientProvider,
) : CoroutineWorker(context, params) {
    override suspend fun doWork(): Result {
        val sessionId = inputData.getString("session_id")?.let(::SessionId) ?: return Result.failure()
        return matrixClientProvider.getOrRestore(sessionId).fold(
            onSuccess = { Result.success() },
            onFailure = {
                Timber.w(it, "Search backfill: the session could not be restored")
                Result.retry()
            },
        )
    }
}
