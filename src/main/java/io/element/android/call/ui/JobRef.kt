package io.element.android.call.ui

import kotlinx.coroutines.Job

/** Holds one pending job of the call screen (a single tap awaiting a second one, a chrome return). */
class JobRef {
    var job: Job? = null

    /** Cancels the pending job, if any. */
    fun cancel() {
        job?.cancel()
        job = null
    }
}
