/*
 * Hands the delete over to deleteMessage, with the target folder and the permanent-delete decision
 * worked out from the constructor's values. It also passes the state holders that the later reload
 * needs.
 */
package io.element.android.features.preferences.impl.mail

import androidx.compose.runtime.MutableState
import io.element.android.libraries.tubodymail.TuBodyMailFolder
import io.element.android.libraries.tubodymail.TuBodyMailMessageDetail
import io.element.android.libraries.tubodymail.TuBodyMailMessageSummary

/**
 * Moves the message to the trash folder, or deletes it for good when it is already in the trash
 * or the mailbox has no trash folder.
 */
internal class TuBodyMailDeleteMessageTask(
    private val event: TuBodyMailEvent.DeleteMessage,
    private val effectiveTargetFolderId: String?,
    private val isInTrash: Boolean,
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
    /**
     * A null trash folder is passed on as an empty id together with a true permanent flag. For
     * example, isInTrash false and folder "t" give ("t", false), while isInTrash false and a null
     * folder give ("", true).
     */
    suspend operator fun invoke() = deleteMessage(
        presenter, event, effectiveTargetFolderId.orEmpty(), isInTrash || effectiveTargetFolderId == null, statusBanner, openMessage, mode,
        isBusy, errorMessage, folders, selectedFolderId, flaggedOnly, selectedFolderTitle, searchQuery, messages, isRefreshing,
    )
}
