package io.element.android.libraries.matrix.api.poll

/**
 * Represents a possible answer to a poll.
 */
public data class PollAnswer(
    val id: String,
    val text: String,
)
