package io.element.android.libraries.workmanager.api

/** How a work request is run by the work manager. */
sealed interface WorkManagerWorkerType {
    /** Enqueued as it is, next to any other request of the same kind. */
    data object Default : WorkManagerWorkerType
}
