package io.element.android.features.preferences.impl.mail

import androidx.compose.runtime.MutableState
import io.element.android.libraries.tubodymail.TuBodyMailFolder
import io.element.android.libraries.tubodymail.TuBodyMailMessageSummary

/**
 * Reloads the folders and messages of the active mailbox. A [reload] asked by the user (pull to
 * refresh) also refreshes the cabinet summary, so its unread count follows.
 */
internal class TuBodyMailReloadTask(
    private val presenter: TuBodyMailPresenter,
    private val reload: Boolean,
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
        if (reload) presenter.repository.refreshCabinetSummary()
        loadOnStart(presenter, isBusy, errorMessage, folders, selectedFolderId, flaggedOnly, selectedFolderTitle, searchQuery, messages, isRefreshing)
    }
}
