package io.element.android.libraries.workmanager.impl

import androidx.work.WorkManager
import dev.zacsweers.metro.Provider
import io.element.android.libraries.matrix.api.core.SessionId
import io.element.android.libraries.workmanager.api.WorkManagerRequestBuilder
import io.element.android.libraries.workmanager.api.WorkManagerRequestType
import io.element.android.libraries.workmanager.api.workManagerTag
import timber.log.Timber

/** Hands the app's background work to the work manager, and cancels a session's work by kind. */
class DefaultWorkManagerScheduler(
    private val workManager: Provider<WorkManager>,
) {
    /** Builds the requests and enqueues them; false when the builder could not build them. */
    suspend fun submit(requestBuilder: WorkManagerRequestBuilder): Boolean =
        requestBuilder.build()
            .onSuccess { wrappers -> wrappers.forEach { workManager().enqueue(it.request) } }
            .onFailure { Timber.w(it, "Could not build the work requests") }
            .isSuccess

    fun cancel(sessionId: SessionId, requestType: WorkManagerRequestType) {
        workManager().cancelAllWorkByTag(workManagerTag(sessionId, requestType))
    }
}
