package io.element.android.features.poll.api.pollcontent

import io.element.android.libraries.matrix.api.core.EventId

/**
 * A poll as drawn: its answers with their votes, whether it ended, and whether the user started
 * it (only its creator may end or edit it).
 */
data class PollContentState(
    val eventId: EventId,
    val question: String,
    val answers: List<PollAnswerItem>,
    val maxSelections: Int,
    val isEnded: Boolean,
    val isMine: Boolean,
) {
    val totalVotes: Int get() = answers.sumOf { it.votes }

    /** The user's answers once [answerId] is picked: picked again it is taken back, else it replaces the oldest beyond the maximum. */
    fun answersAfterPicking(answerId: String): List<String> {
        val chosen = answers.filter { it.isSelected }.map { it.id }
        return when {
            answerId in chosen -> chosen - answerId
            maxSelections <= 1 -> listOf(answerId)
            else -> (chosen + answerId).takeLast(maxSelections)
        }
    }
}
