package io.element.android.features.preferences.impl.mail

import androidx.compose.runtime.MutableState
import io.element.android.libraries.tubodymail.TuBodyMailFolder

/** Creates a folder of the user's own named [name] in the active mailbox, then reads the folders again. */
internal class TuBodyMailCreateFolderTask(
    private val presenter: TuBodyMailPresenter,
    private val name: String,
    private val statusBanner: MutableState<String?>,
    private val folders: MutableState<List<TuBodyMailFolder>>,
    private val errorMessage: MutableState<String?>,
) {
    suspend operator fun invoke() {
        val repository = presenter.repository
        repository.createFolder(name)
            .onSuccess {
                repository.listFolders().onSuccess { folders.value = it }
                statusBanner.value = "Папка «$name» создана"
            }
            .onFailure { errorMessage.value = it.message ?: "Не удалось создать папку" }
    }
}
