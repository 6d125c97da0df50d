/*
 * Sends the composed mail through the repository. On success it resets the composer, shows a sent
 * status, returns to the inbox and reloads folders and messages; on failure it re-enables sending
 * and shows an error.
 */
package io.element.android.features.preferences.impl.mail

import androidx.compose.runtime.MutableState

internal suspend fun sendTuBodyMail(
    presenter: TuBodyMailPresenter,
    to: List<String>,
    composeState: MutableState<TuBodyMailComposeState>,
    sendFailure: MutableState<String?>,
    screenMode: MutableState<TuBodyMailScreenMode>,
    sendStatus: MutableState<String?>,
    from: String,
    fromName: String,
    loadFoldersAndMessages: suspend () -> Unit,
) {
    // isSending is set before the request, and the composer is read again below, so the request
    // uses the latest values.
    composeState.value = composeState.value.copy(isSending = true)
    sendFailure.value = null
    // Recipients arrive as a list, while cc and bcc are split from their text fields. A blank
    // subject is replaced with a placeholder, and draftId links the send to an existing draft.
    presenter.repository.sendMessage(
        to = to,
        cc = TuBodyMailPresenter.splitEmails(composeState.value.cc),
        bcc = TuBodyMailPresenter.splitEmails(composeState.value.bcc),
        subject = composeState.value.subject.ifBlank {
            "(Без темы)"
        },
        body = composeState.value.body,
        attachments = composeState.value.attachments,
        from = from,
        fromName = fromName,
        draftId = composeState.value.draftId,
    ).onSuccess {
        // A new default state clears all fields, including isSending.
        composeState.value = TuBodyMailComposeState()
        sendStatus.value = "Письмо отправлено"
        screenMode.value = TuBodyMailScreenMode.INBOX
        loadFoldersAndMessages()
    }.onFailure {
        // Only isSending is cleared, so the typed message stays for another attempt.
        composeState.value = composeState.value.copy(isSending = false)
        sendFailure.value = it.message ?: "Не удалось отправить письмо"
    }
}
