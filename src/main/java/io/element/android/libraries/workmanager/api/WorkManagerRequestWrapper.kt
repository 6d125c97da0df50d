package io.element.android.libraries.workmanager.api

import androidx.work.WorkRequest

/** A work request with the kind of worker that runs it. */
data class WorkManagerRequestWrapper(
    val request: WorkRequest,
    val workerType: WorkManagerWorkerType,
)
