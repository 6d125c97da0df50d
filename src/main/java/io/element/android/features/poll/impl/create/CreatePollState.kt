package io.element.android.features.poll.impl.create

import io.element.android.features.poll.api.create.CreatePollMode
import io.element.android.libraries.matrix.api.poll.PollKind
import kotlinx.collections.immutable.ImmutableList

/**
 * The poll screen: whether it starts or edits a poll, the question and answers typed so far, the
 * kind of poll, whether it can be saved or take another answer, and the confirmation shown.
 */
data class CreatePollState(
    val mode: CreatePollMode,
    val canSave: Boolean,
    val canAddAnswer: Boolean,
    val question: String,
    val answers: ImmutableList<Answer>,
    val pollKind: PollKind,
    val showBackConfirmation: Boolean,
    val showDeleteConfirmation: Boolean,
    val eventSink: (CreatePollEvents) -> Unit,
) {
    /** One answer field; [canDelete] is false while the poll has only the answers it needs at least. */
    data class Answer(val text: String, val canDelete: Boolean)
}
