/*
 * Deletes one custom folder on the server. On success it drops that id from the local folder list
 * instead of reading all folders again. A failure only sets errorMessage, using the server's
 * message when there is one.
 */
package io.element.android.features.preferences.impl.mail

import androidx.compose.runtime.MutableState
import io.element.android.libraries.tubodymail.TuBodyMailFolder

/** Deletes a folder of the user's own; the server refuses one that still holds mail. */
internal class TuBodyMailDeleteFolderTask(
    private val event: TuBodyMailEvent.DeleteCustomFolder,
    private val presenter: TuBodyMailPresenter,
    private val statusBanner: MutableState<String?>,
    private val folders: MutableState<List<TuBodyMailFolder>>,
    private val errorMessage: MutableState<String?>,
) {
    suspend operator fun invoke() {
        presenter.repository.deleteFolder(event.folderId)
            .onSuccess {
                // Only the entry with the deleted id is removed; the other folders keep their
                // order.
                folders.value = folders.value.filterNot { it.id == event.folderId }
                statusBanner.value = "Папка удалена"
            }
            .onFailure { errorMessage.value = it.message ?: "Не удалось удалить папку" }
    }
}
