package io.element.android.features.poll.impl.model

/**
 * Makes the state that a poll of the timeline or of the poll history is drawn from (its answers
 * with their votes, whether it ended, whether the user may vote, end or edit it).
 */
class DefaultPollContentStateFactory
