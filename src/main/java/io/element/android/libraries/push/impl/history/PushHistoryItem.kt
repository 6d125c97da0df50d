package io.element.android.libraries.push.impl.history

/** One push received, as kept in the push database; [formattedDate] is filled when it is read for display. */
data class PushHistoryItem(
    val pushDate: Long,
    val providerInfo: String,
    val eventId: String?,
    val roomId: String?,
    val sessionId: String?,
    val hasBeenResolved: Boolean,
    val comment: String?,
    val formattedDate: String = "",
)
