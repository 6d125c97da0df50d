package io.element.android.features.poll.impl.history.model

/** The room's polls, newest first, split into running and ended ones. */
data class PollHistoryItems(
    val ongoing: List<PollHistoryItem> = emptyList(),
    val past: List<PollHistoryItem> = emptyList(),
)
