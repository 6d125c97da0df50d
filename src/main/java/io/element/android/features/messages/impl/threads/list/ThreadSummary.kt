package io.element.android.features.messages.impl.threads.list

/** One thread of the room as the list shows it: its root message. */
data class ThreadSummary(
    val rootEventId: String,
    val senderId: String,
    val body: String,
    val timestamp: Long,
)
