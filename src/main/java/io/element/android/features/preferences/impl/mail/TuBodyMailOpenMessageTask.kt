/*
 * Opens one message in the detail view. It fetches the detail through the repository, resets the
 * per-message view state and switches the screen mode. For an unread message it then asks the
 * server to mark it read and patches the list, the folder counts and the open message to match.
 * Progress and errors go through the shared isBusy and errorMessage states.
 */
package io.element.android.features.preferences.impl.mail

import androidx.compose.runtime.MutableState
import io.element.android.libraries.tubodymail.TuBodyMailFolder
import io.element.android.libraries.tubodymail.TuBodyMailLocalSettings
import io.element.android.libraries.tubodymail.TuBodyMailMessageDetail
import io.element.android.libraries.tubodymail.TuBodyMailMessageSummary

/**
 * Fetches the message with its bodies and shows it. Remote images start as the local settings
 * say; an unread message is marked read, in the list and in its folders' unread counts too.
 */
internal class TuBodyMailOpenMessageTask(
    private val event: TuBodyMailEvent.OpenMessage,
    private val presenter: TuBodyMailPresenter,
    private val isBusy: MutableState<Boolean>,
    private val errorMessage: MutableState<String?>,
    private val lastDownloadedPath: MutableState<String?>,
    private val localSettings: MutableState<TuBodyMailLocalSettings>,
    private val showRemoteImages: MutableState<Boolean>,
    private val openMessage: MutableState<TuBodyMailMessageDetail?>,
    private val mode: MutableState<TuBodyMailScreenMode>,
    private val messages: MutableState<List<TuBodyMailMessageSummary>>,
    private val folders: MutableState<List<TuBodyMailFolder>>,
) {
    suspend operator fun invoke() {
        val repository = presenter.repository
        isBusy.value = true
        // Clears the previous error so it does not stay over the new view.
        errorMessage.value = null
        repository.messageDetail(event.messageId)
            .onSuccess { detail ->
                showRemoteImages.value = localSettings.value.loadRemoteImagesByDefault
                // A path from an earlier message's download is dropped so it does not show under
                // this one.
                lastDownloadedPath.value = null
                openMessage.value = detail
                mode.value = TuBodyMailScreenMode.DETAIL
                if (detail.summary.isUnread) {
                    // Local state changes only after the server accepts the read mark.
                    repository.markRead(event.messageId, true).onSuccess {
                        messages.value = messages.value.map { if (it.id == event.messageId) it.copy(isUnread = false) else it }
                        folders.value = folders.value.map {
                            // Each folder holding the message loses one unread. The > 0 check
                            // keeps a count of 0 from going to -1.
                            if (it.id in detail.summary.mailboxIds && it.unreadEmails > 0) it.copy(unreadEmails = it.unreadEmails - 1) else it
                        }
                        // The current value is updated, not the fetched detail, so a flag toggled meanwhile is kept.
                        openMessage.value?.takeIf { it.summary.id == event.messageId }?.let { current ->
                            openMessage.value = current.copy(summary = current.summary.copy(isUnread = false))
                        }
                    }
                }
            }
            .onFailure { errorMessage.value = it.message ?: "Не удалось открыть письмо" }
        // Cleared only after the detail fetch and any read mark have both finished.
        isBusy.value = false
    }
}
