package io.element.android.features.poll.impl.create

import io.element.android.libraries.matrix.api.poll.PollKind

/** What the poll screen asks of its presenter. */
sealed interface CreatePollEvents {
    data class SetQuestion(val question: String) : CreatePollEvents

    data class SetAnswer(val index: Int, val text: String) : CreatePollEvents

    data object AddAnswer : CreatePollEvents

    data class RemoveAnswer(val index: Int) : CreatePollEvents

    data class SetPollKind(val pollKind: PollKind) : CreatePollEvents

    data object Save : CreatePollEvents

    /** Deletes the edited poll; without [confirmed] it only asks for confirmation. */
    data class Delete(val confirmed: Boolean) : CreatePollEvents

    /** Leaves the screen, after a confirmation if the poll was changed. */
    data object NavBack : CreatePollEvents

    data object ConfirmNavBack : CreatePollEvents

    data object HideConfirmation : CreatePollEvents
}
