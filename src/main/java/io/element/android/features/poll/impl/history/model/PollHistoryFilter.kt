package io.element.android.features.poll.impl.history.model

/** The two lists of the poll history: polls still running, and ended ones. */
enum class PollHistoryFilter {
    ONGOING,
    PAST,
}
