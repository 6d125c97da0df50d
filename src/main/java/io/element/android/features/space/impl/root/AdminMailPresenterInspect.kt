package io.element.android.features.space.impl.root

import android.os.Environment
import androidx.compose.runtime.MutableState
import io.element.android.features.preferences.impl.admin.mail.AdminMailEvent
import io.element.android.features.preferences.impl.admin.mail.AdminMailInspectState
import io.element.android.libraries.tubodymail.DefaultTuBodyMailRepository
import io.element.android.libraries.tubodymail.TuBodyJmapClient
import io.element.android.libraries.tubodymail.TuBodyMailInspectSession
import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File

/*
 * The admin mail area's inspection calls, under the names and in the package of the first commit's
 * admin mail handler (`SpacePresenterPresentHandler.handleAdminMailEvent`), which calls them; the
 * built sink is `AdminMailEventSink` (`SpacePresenter$present$4$1`). Each goes through the mail
 * repository that the sink's client holds, the inspect session's token naming the mailbox.
 */

private val TuBodyJmapClient.repository: DefaultTuBodyMailRepository
    get() = sessionCache as DefaultTuBodyMailRepository

/**
 * Opens an inspection of the prompt's mailbox with the operator's password and reason. On success the
 * prompt closes, the viewer gets the session, and the mailbox's folders load (the inbox, else the first,
 * selected) with that folder's messages; on failure the prompt stays and [errorMessage] says why.
 */
suspend fun adminMailPresenterConfirmInspect(
    client: TuBodyJmapClient,
    event: AdminMailEvent.ConfirmInspectAuth,
    inspectPromptEmail: MutableState<String?>,
    inspectState: MutableState<AdminMailInspectState>,
    scope: CoroutineScope,
    errorMessage: MutableState<String?>,
    isMutating: MutableState<Boolean>,
) {
    val started = client.repository.inspectStart(event.email, event.password, event.reason)
    isMutating.value = false
    val session = started.getOrElse {
        errorMessage.value = it.message ?: "Не удалось открыть ящик"
        return
    }
    inspectPromptEmail.value = null
    inspectState.value = AdminMailInspectState(session = session)
    scope.launch {
        client.repository.inspectFolders(session.inspectToken, session.targetEmail)
            .onSuccess { folders ->
                val selected = folders.firstOrNull { it.role == "inbox" } ?: folders.firstOrNull()
                inspectState.value = inspectState.value.copy(
                    folders = folders.toImmutableList(),
                    selectedFolderId = selected?.id,
                    selectedFolderTitle = if (selected == null || selected.role == "inbox") inspectState.value.selectedFolderTitle else selected.name,
                )
                adminMailPresenterLoadInspectMessages(
                    client, session.inspectToken, session.targetEmail, selected?.id, "", inspectState, errorMessage,
                )
            }
            .onFailure {
                inspectState.value = inspectState.value.copy(isLoading = false)
                errorMessage.value = it.message ?: "Не удалось загрузить папки"
            }
    }
}

/** Lists the messages of [folderId] (all folders when null) matching [query] in the inspected mailbox. */
suspend fun adminMailPresenterLoadInspectMessages(
    client: TuBodyJmapClient,
    inspectToken: String,
    targetEmail: String,
    folderId: String?,
    query: String,
    inspectState: MutableState<AdminMailInspectState>,
    errorMessage: MutableState<String?>,
) {
    inspectState.value = inspectState.value.copy(isLoading = true)
    val messages = client.repository.inspectMessages(inspectToken, targetEmail, folderId, query)
    inspectState.value = inspectState.value.copy(
        messages = messages.getOrNull()?.toImmutableList() ?: inspectState.value.messages,
        isLoading = false,
    )
    messages.onFailure { errorMessage.value = it.message ?: "Не удалось загрузить письма" }
}

/** Opens one message of the inspected mailbox (its body and attachments); remote images start hidden. */
suspend fun adminMailPresenterOpenInspectMessage(
    client: TuBodyJmapClient,
    session: TuBodyMailInspectSession,
    event: AdminMailEvent.InspectOpenMessage,
    inspectState: MutableState<AdminMailInspectState>,
    errorMessage: MutableState<String?>,
) {
    client.repository.inspectMessageDetail(session.inspectToken, session.targetEmail, event.messageId)
        .onSuccess { inspectState.value = inspectState.value.copy(openMessage = it, showRemoteImages = false) }
        .onFailure { errorMessage.value = it.message ?: "Не удалось открыть письмо" }
}

/**
 * Downloads an attachment of the open message into the app's downloads folder (as the mail screen's download does);
 * [inspectState]'s downloadingBlobId names it while it downloads.
 */
suspend fun adminMailPresenterDownloadInspectAttachment(
    event: AdminMailEvent.InspectDownloadAttachment,
    client: TuBodyJmapClient,
    session: TuBodyMailInspectSession,
    inspectState: MutableState<AdminMailInspectState>,
    infoMessage: MutableState<String?>,
    errorMessage: MutableState<String?>,
) {
    inspectState.value = inspectState.value.copy(downloadingBlobId = event.blobId)
    client.repository.inspectDownloadAttachment(session.inspectToken, session.targetEmail, event.blobId, event.name)
        .mapCatching { bytes ->
            withContext(Dispatchers.IO) {
                val context = client.repository.context
                val dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) ?: File(context.filesDir, "mail")
                dir.mkdirs()
                val name = event.name.replace(Regex("[/\\\\]"), "_").trim().ifBlank { "attachment" }
                File(dir, name).apply { writeBytes(bytes) }
            }
        }
        .onSuccess { infoMessage.value = "Файл сохранён: ${it.name}" }
        .onFailure { errorMessage.value = it.message ?: "Не удалось скачать вложение" }
    inspectState.value = inspectState.value.copy(downloadingBlobId = null)
}
