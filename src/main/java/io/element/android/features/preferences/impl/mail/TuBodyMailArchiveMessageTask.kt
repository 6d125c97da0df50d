/*
 * Runs one archive move with a target folder the caller has already resolved. On success it sets a
 * banner, closes the open message, returns to the inbox and reloads folders and messages through
 * TuBodyMailPresenter.loadFoldersAndMessages, which is why it carries every list-related state
 * holder. On failure only errorMessage changes.
 */
package io.element.android.features.preferences.impl.mail

import androidx.compose.runtime.MutableState
import io.element.android.libraries.tubodymail.TuBodyMailFolder
import io.element.android.libraries.tubodymail.TuBodyMailMessageDetail
import io.element.android.libraries.tubodymail.TuBodyMailMessageSummary

/** Moves the message to the archive folder, closes it and reloads the list. */
internal class TuBodyMailArchiveMessageTask(
    private val event: TuBodyMailEvent.ArchiveMessage,
    private val effectiveTargetFolderId: String,
    private val presenter: TuBodyMailPresenter,
    private val statusBanner: MutableState<String?>,
    private val openMessage: MutableState<TuBodyMailMessageDetail?>,
    private val mode: MutableState<TuBodyMailScreenMode>,
    private val isBusy: MutableState<Boolean>,
    private val errorMessage: MutableState<String?>,
    private val folders: MutableState<List<TuBodyMailFolder>>,
    private val selectedFolderId: MutableState<String?>,
    private val flaggedOnly: MutableState<Boolean>,
    private val selectedFolderTitle: MutableState<String?>,
    private val searchQuery: MutableState<String>,
    private val messages: MutableState<List<TuBodyMailMessageSummary>>,
    private val isRefreshing: MutableState<Boolean>,
) {
    suspend operator fun invoke() {
        // This task does not check that the target id names an archive folder; it moves to
        // whatever id it was given.
        presenter.repository.moveToFolder(event.messageId, effectiveTargetFolderId)
            .onSuccess {
                // The banner is set before the reload, so it shows whether or not the reload later
                // succeeds.
                statusBanner.value = "Письмо перемещено в Архив"
                openMessage.value = null
                mode.value = TuBodyMailScreenMode.INBOX
                // The reload runs only on success. A failed move leaves the folders, the messages,
                // the open message and the mode as they were.
                TuBodyMailPresenter.loadFoldersAndMessages(
                    presenter, isBusy, errorMessage, folders, selectedFolderId, flaggedOnly, selectedFolderTitle, searchQuery, messages, isRefreshing,
                )
            }
            .onFailure { errorMessage.value = it.message ?: "Не удалось переместить письмо" }
    }
}
