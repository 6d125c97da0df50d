package io.element.android.libraries.matrix.api.timeline.item.event

import io.element.android.libraries.matrix.api.poll.PollKind

/** A poll: its question, its answers, how many answers one may pick, and whether results show while it runs. */
data class PollContent(
    val question: String,
    val kind: PollKind,
    val maxSelections: Int,
    val answers: List<String>,
) : EventContent
