package io.element.android.features.preferences.impl.mail

import androidx.compose.runtime.MutableState

/** Saves the compose form as a draft in [draftFolderId] now, replacing the draft saved before. */
internal class TuBodyMailSaveDraftTask(
    private val presenter: TuBodyMailPresenter,
    private val draftFolderId: String,
    private val compose: MutableState<TuBodyMailComposeState>,
    private val errorMessage: MutableState<String?>,
) {
    suspend operator fun invoke() {
        presenter.repository.saveDraft(draftFolderId, compose.value)
            .onSuccess { compose.value = compose.value.copy(draftId = it, draftSavedStatus = "Черновик сохранён") }
            .onFailure { errorMessage.value = it.message ?: "Не удалось сохранить черновик" }
    }
}
