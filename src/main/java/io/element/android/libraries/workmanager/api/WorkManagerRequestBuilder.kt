package io.element.android.libraries.workmanager.api

/** Builds the work requests of one background job, to be handed to the work manager. */
interface WorkManagerRequestBuilder {
    suspend fun build(): Result<List<WorkManagerRequestWrapper>>
}
