/*
 * Deletes the message named by a delete event through the presenter's repository. It uses the
 * isInTrash flag to choose permanent deletion or a move to trash. All screen state arrives as
 * MutableState holders owned by the caller, so this function only writes values that the UI
 * observes. On success it shows a banner, returns the screen to the inbox and reloads folders and
 * messages through the presenter's shared loader. On failure it changes only errorMessage.
 */
package io.element.android.features.preferences.impl.mail

import androidx.compose.runtime.MutableState
import io.element.android.libraries.tubodymail.TuBodyMailFolder
import io.element.android.libraries.tubodymail.TuBodyMailMessage
import io.element.android.libraries.tubodymail.TuBodyMailMessageDetail

/**
 * The event must be a TuBodyMailEvent.DeleteMessage, because any other subtype makes the cast
 * below throw ClassCastException before the repository is called.
 */
internal suspend fun deleteMessage(
    presenter: TuBodyMailPresenter,
    event: TuBodyMailEvent,
    trashId: String,
    isInTrash: Boolean,
    statusBanner: MutableState<String?>,
    openMessage: MutableState<TuBodyMailMessageDetail?>,
    mode: MutableState<TuBodyMailScreenMode>,
    isBusy: MutableState<Boolean>,
    errorMessage: MutableState<String?>,
    folders: MutableState<List<TuBodyMailFolder>>,
    selectedFolderId: MutableState<String?>,
    flaggedOnly: MutableState<Boolean>,
    selectedFolderTitle: MutableState<String?>,
    searchQuery: MutableState<String>,
    messages: MutableState<List<TuBodyMailMessage>>,
    isRefreshing: MutableState<Boolean>,
) {
    // A message already in trash is deleted with permanent = true; any other message is sent to
    // the trashId folder.
    presenter.repository.deleteMessage((event as TuBodyMailEvent.DeleteMessage).messageId, trashId, permanent = isInTrash)
        .onSuccess {
            // The banner text follows the same isInTrash flag as the permanent argument, so it
            // names whichever of the two outcomes was requested.
            statusBanner.value = if (isInTrash) {
                "Письмо удалено навсегда"
            } else {
                "Письмо перемещено в Корзину"
            }
            // The open message no longer exists, so its detail is dropped before the screen
            // switches back to the list.
            openMessage.value = null
            mode.value = TuBodyMailScreenMode.INBOX
            // The reload runs only after a successful delete and is awaited inside this suspend
            // call.
            TuBodyMailPresenter.loadFoldersAndMessages(
                presenter = presenter,
                isBusy = isBusy,
                errorMessage = errorMessage,
                folders = folders,
                selectedFolderId = selectedFolderId,
                flaggedOnly = flaggedOnly,
                selectedFolderTitle = selectedFolderTitle,
                searchQuery = searchQuery,
                messages = messages,
                isRefreshing = isRefreshing,
            )
        }
        .onFailure { errorMessage.value = it.message }
}
