/*
 * Adapts a send request for sendTuBodyMail. It hands over the recipients, the compose state and
 * the shared states for failure, status and screen mode. It also picks the sender address and
 * display name and supplies a follow-up lambda that reloads the mailbox.
 */
package io.element.android.features.preferences.impl.mail

import androidx.compose.runtime.MutableState
import io.element.android.libraries.tubodymail.TuBodyMailFolder
import io.element.android.libraries.tubodymail.TuBodyMailMessageSummary

/**
 * Sends the compose form to [recipients] from the active mailbox under the user's display name
 * (the repository puts it through the drafts folder [draftFolderId] into the sent folder
 * [sentFolderId]), then returns to the list and reloads it.
 */
internal class TuBodyMailSendMessageTask(
    private val presenter: TuBodyMailPresenter,
    private val recipients: List<String>,
    private val draftFolderId: String,
    private val sentFolderId: String,
    private val compose: MutableState<TuBodyMailComposeState>,
    private val errorMessage: MutableState<String?>,
    private val statusBanner: MutableState<String?>,
    private val mode: MutableState<TuBodyMailScreenMode>,
    private val isBusy: MutableState<Boolean>,
    private val folders: MutableState<List<TuBodyMailFolder>>,
    private val selectedFolderId: MutableState<String?>,
    private val flaggedOnly: MutableState<Boolean>,
    private val selectedFolderTitle: MutableState<String?>,
    private val searchQuery: MutableState<String>,
    private val messages: MutableState<List<TuBodyMailMessageSummary>>,
    private val isRefreshing: MutableState<Boolean>,
) {
    suspend operator fun invoke() {
        val repository = presenter.repository
        // The sender address is the active mailbox when one is set, else the cabinet summary's
        // email, else an empty string. The sender name is the Matrix profile's display name, or
        // empty.
        sendTuBodyMail(
            presenter = presenter,
            to = recipients,
            composeState = compose,
            sendFailure = errorMessage,
            screenMode = mode,
            sendStatus = statusBanner,
            from = repository._activeMailboxEmail ?: repository.cabinetSummary.value.email.orEmpty(),
            fromName = repository.matrixClient.userProfile.value.displayName.orEmpty(),
        ) {
            // When sendTuBodyMail invokes this lambda, it reloads the folders and messages into
            // the same shared states the list screen reads.
            TuBodyMailPresenter.loadFoldersAndMessages(
                presenter, isBusy, errorMessage, folders, selectedFolderId, flaggedOnly, selectedFolderTitle, searchQuery, messages, isRefreshing,
            )
        }
    }
}
