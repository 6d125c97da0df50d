/*
 * Applies a flag change only after the repository reports success: the list entry with that id
 * takes the new flag and, if it is the open message, so does the open message; on failure neither
 * state changes.
 */
package io.element.android.features.preferences.impl.mail

import androidx.compose.runtime.MutableState
import io.element.android.libraries.tubodymail.TuBodyMailMessageDetail
import io.element.android.libraries.tubodymail.TuBodyMailMessageSummary

/** Sets or clears the message's flag on the server, then in the list and the open message. */
internal class TuBodyMailToggleFlaggedTask(
    private val event: TuBodyMailEvent.ToggleFlagged,
    private val presenter: TuBodyMailPresenter,
    private val messages: MutableState<List<TuBodyMailMessageSummary>>,
    private val openMessage: MutableState<TuBodyMailMessageDetail?>,
) {
    suspend operator fun invoke() {
        presenter.repository.setFlagged(event.messageId, event.flagged).onSuccess {
            messages.value = messages.value.map { if (it.id == event.messageId) it.copy(isFlagged = event.flagged) else it }
            // Only an open message with the same id is replaced; with nothing open, or another
            // message open, it stays as it is.
            openMessage.value?.takeIf { it.summary.id == event.messageId }?.let { detail ->
                openMessage.value = detail.copy(summary = detail.summary.copy(isFlagged = event.flagged))
            }
        }
    }
}
