package io.element.android.features.poll.api.pollcontent

/** One answer of a poll as drawn: its votes (shown when [isDisclosed]: a disclosed poll, or one that ended), and whether the user picked it. */
data class PollAnswerItem(
    val id: String,
    val text: String,
    val votes: Int,
    val isSelected: Boolean,
    val isDisclosed: Boolean = true,
)
