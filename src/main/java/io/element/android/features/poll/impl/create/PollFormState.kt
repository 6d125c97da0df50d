package io.element.android.features.poll.impl.create

import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.persistentListOf

/**
 * The poll being written: its question, its answers (blank while not typed), whether votes are
 * shown before the poll ends, and how many answers one may choose.
 */
data class PollFormState(
    val question: String,
    val answers: ImmutableList<String>,
    val isDisclosed: Boolean,
    val maxSelections: Int,
) {
    companion object {
        /** A new poll: no question, two blank answers, votes shown, one choice. */
        val Empty = PollFormState(
            question = "",
            answers = persistentListOf("", ""),
            isDisclosed = true,
            maxSelections = 1,
        )
    }
}
