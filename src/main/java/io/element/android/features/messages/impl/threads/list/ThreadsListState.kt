package io.element.android.features.messages.impl.threads.list

import io.element.android.libraries.architecture.AsyncData

/** The room's threads (latest activity first) and where the list's events go. */
data class ThreadsListState(
    val threads: AsyncData<List<ThreadSummary>>,
    val eventSink: (ThreadsListEvent) -> Unit,
)
