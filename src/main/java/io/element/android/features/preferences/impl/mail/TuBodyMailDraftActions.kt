/*
 * Holds two repository-backed actions for the mail screen: a delayed draft auto-save and mailbox
 * creation. saveDraftAfterDelay saves only in compose mode, only when some content is present, and
 * only when a folder with the drafts role exists. After the wait, it stores the returned id as
 * draftId so later saves pass it as existingDraftId. createMailbox sets isBusy around the
 * repository call and stores either the new account's email or an error text.
 */
package io.element.android.features.preferences.impl.mail

import androidx.compose.runtime.MutableState
import io.element.android.libraries.tubodymail.TuBodyMailFolder
import kotlinx.coroutines.delay

internal suspend fun saveDraftAfterDelay(
    presenter: TuBodyMailPresenter,
    mode: MutableState<TuBodyMailScreenMode>,
    compose: MutableState<TuBodyMailComposeState>,
    folders: MutableState<List<TuBodyMailFolder>>,
) {
    // Only to, subject and body count as content, so a draft with only cc or bcc filled is never
    // saved.
    if (mode.value != TuBodyMailScreenMode.COMPOSE ||
        (compose.value.to.isBlank() &&
            compose.value.subject.isBlank() &&
            compose.value.body.isBlank())
    ) {
        return
    }
    val drafts = TuBodyMailPresenter.findFolderByRole(folders, "drafts") ?: return
    // Wait before auto-saving so that quick edits are batched into one save.
    delay(3000)
    // Compose state is read again after the delay, so a send that started during the wait stops
    // the save.
    if (compose.value.isSending) return
    // A failed save is ignored, and draftId and the saved status keep their earlier values.
    presenter.repository.saveDraft(
        to = TuBodyMailPresenter.splitEmails(compose.value.to),
        cc = TuBodyMailPresenter.splitEmails(compose.value.cc),
        bcc = TuBodyMailPresenter.splitEmails(compose.value.bcc),
        subject = compose.value.subject,
        body = compose.value.body,
        draftsFolderId = drafts.id,
        existingDraftId = compose.value.draftId,
    ).onSuccess { savedId ->
        compose.value = compose.value.copy(
            draftId = savedId,
            draftSavedStatus = "Черновик сохранён",
        )
    }
}

internal suspend fun createMailbox(
    presenter: TuBodyMailPresenter,
    address: String,
    isBusy: MutableState<Boolean>,
    errorMessage: MutableState<String?>,
    mailboxEmail: MutableState<String?>,
) {
    // The previous error is cleared before the call, and both result branches reset isBusy to
    // false.
    isBusy.value = true
    errorMessage.value = null
    presenter.repository.createMailbox(address)
        .onSuccess { account ->
            isBusy.value = false
            mailboxEmail.value = account.email
        }
        .onFailure {
            // A fixed text is used when the exception carries no message.
            errorMessage.value = it.message ?: "Не удалось создать ящик"
            isBusy.value = false
        }
}
