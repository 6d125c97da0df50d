/*
 * Turns each TuBodyMailEvent into changes on Compose state holders that the screen shares with the
 * presenter, or into a coroutine that runs one task object. Quick UI events, such as field edits,
 * mode switches and folder selection, write the states at once on the calling thread. Repository
 * or network work is launched in the injected scope by building a task with the state holders it
 * needs and calling invoke. Refresh only bumps reloadTick, so the reload itself is left to
 * whatever watches that counter. The mode state picks the visible screen, and most branches end by
 * setting it.
 */
package io.element.android.features.preferences.impl.mail

import android.content.SharedPreferences
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import io.element.android.libraries.tubodymail.TuBodyJmapClient
import io.element.android.libraries.tubodymail.TuBodyMailAccount
import io.element.android.libraries.tubodymail.TuBodyMailFolder
import io.element.android.libraries.tubodymail.TuBodyMailLocalSettings
import io.element.android.libraries.tubodymail.TuBodyMailMessageDetail
import io.element.android.libraries.tubodymail.TuBodyMailMessageSummary
import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Implements the function type (TuBodyMailEvent) -> Unit, so an instance can be passed wherever an
 * event sink lambda is expected. It keeps no state of its own. Every constructor property refers
 * to a state holder owned by the caller, so writes made here or in the launched tasks show up
 * directly in the UI that reads those holders.
 */
internal class TuBodyMailEventHandler(
    private val scope: CoroutineScope,
    private val presenter: TuBodyMailPresenter,
    private val reloadTick: MutableIntState,
    private val isRefreshing: MutableState<Boolean>,
    private val isBusy: MutableState<Boolean>,
    private val errorMessage: MutableState<String?>,
    private val folders: MutableState<List<TuBodyMailFolder>>,
    private val selectedFolderId: MutableState<String?>,
    private val flaggedOnly: MutableState<Boolean>,
    private val selectedFolderTitle: MutableState<String?>,
    private val searchQuery: MutableState<String>,
    private val messages: MutableState<List<TuBodyMailMessageSummary>>,
    private val statusBanner: MutableState<String?>,
    private val desiredLocalPart: MutableState<String>,
    private val createdEmail: MutableState<String?>,
    private val activeMailboxEmail: MutableState<String?>,
    private val openMessage: MutableState<TuBodyMailMessageDetail?>,
    private val mode: MutableState<TuBodyMailScreenMode>,
    private val lastDownloadedPath: MutableState<String?>,
    private val localSettings: MutableState<TuBodyMailLocalSettings>,
    private val showRemoteImages: MutableState<Boolean>,
    private val compose: MutableState<TuBodyMailComposeState>,
    private val account: MutableState<TuBodyMailAccount?>,
    private val quota: MutableState<TuBodyMailQuotaSnapshot?>,
    private val addressChange: MutableState<TuBodyMailAddressChangeUiState>,
    private val downloadingBlobId: MutableState<String?>,
) : (TuBodyMailEvent) -> Unit {
    // Dispatches on the event type. Branches without scope.launch finish before invoke returns.
    // Launched tasks run later, so state written right after a launch is seen before anything the
    // task writes.
    override fun invoke(event: TuBodyMailEvent) {
        when (event) {
            // Increments the counter and does nothing else. A reload happens only if something
            // keyed on reloadTick reacts to the new value.
            TuBodyMailEvent.Refresh -> reloadTick.intValue++
            TuBodyMailEvent.PullToRefresh -> {
                // The flag is set before launching, so a second pull that arrives before the
                // coroutine starts is dropped. This file never sets isRefreshing back to false. It
                // is passed to the task, which is therefore the only place shown here where it can
                // be cleared.
                if (!isRefreshing.value) {
                    isRefreshing.value = true
                    scope.launch {
                        TuBodyMailReloadTask(
                            presenter = presenter,
                            reload = true,
                            isBusy = isBusy,
                            errorMessage = errorMessage,
                            folders = folders,
                            selectedFolderId = selectedFolderId,
                            flaggedOnly = flaggedOnly,
                            selectedFolderTitle = selectedFolderTitle,
                            searchQuery = searchQuery,
                            messages = messages,
                            isRefreshing = isRefreshing,
                        ).invoke()
                    }
                }
            }
            // Clears the error and the status banner together, so one dismiss hides whichever of
            // the two is showing.
            TuBodyMailEvent.DismissBanner -> {
                errorMessage.value = null
                statusBanner.value = null
            }
            is TuBodyMailEvent.UpdateDesiredLocalPart -> {
                // Clears any earlier error on each keystroke, so a message about a rejected name
                // goes away as soon as the user edits it.
                desiredLocalPart.value = event.value
                errorMessage.value = null
            }
            TuBodyMailEvent.CreateMailbox -> {
                // Example: "  alice " becomes "alice". A blank value, or any request while isBusy
                // is true, is ignored with no error shown.
                val localPart = desiredLocalPart.value.trim()
                if (localPart.isNotBlank() && !isBusy.value) {
                    scope.launch {
                        TuBodyMailCreateMailboxTask(
                            presenter = presenter,
                            localPart = localPart,
                            isBusy = isBusy,
                            errorMessage = errorMessage,
                            createdEmail = createdEmail,
                        ).invoke()
                    }
                }
            }
            is TuBodyMailEvent.SwitchMailbox -> {
                val nextActiveMailbox = event.email.trim().lowercase()
                if (nextActiveMailbox.isBlank() || nextActiveMailbox == activeMailboxEmail.value?.lowercase()) {
                    return
                }
                activeMailboxEmail.value = nextActiveMailbox
                // The repository gets the new selection before the state is cleared and before the
                // reload task is launched. The task therefore starts after the repository already
                // points at the new mailbox.
                presenter.repository.selectActiveMailbox(nextActiveMailbox)
                // Resets the folder, filter, search, open message and lists to their defaults, so
                // nothing from the old mailbox stays on screen during the reload. Because folders
                // is emptied, role lookups such as the archive or drafts folder find nothing until
                // the reload fills it again.
                selectedFolderId.value = null
                selectedFolderTitle.value = "Входящие"
                flaggedOnly.value = false
                searchQuery.value = ""
                openMessage.value = null
                messages.value = emptyList()
                folders.value = emptyList()
                mode.value = TuBodyMailScreenMode.INBOX
                // Runs with reload = false, unlike PullToRefresh. It checks neither isRefreshing
                // nor isBusy, so it can overlap a pull refresh already in progress.
                scope.launch {
                    TuBodyMailReloadTask(
                        presenter = presenter,
                        reload = false,
                        isBusy = isBusy,
                        errorMessage = errorMessage,
                        folders = folders,
                        selectedFolderId = selectedFolderId,
                        flaggedOnly = flaggedOnly,
                        selectedFolderTitle = selectedFolderTitle,
                        searchQuery = searchQuery,
                        messages = messages,
                        isRefreshing = isRefreshing,
                    ).invoke()
                }
            }
            is TuBodyMailEvent.SelectFolder -> {
                // Only state is written here and no task is launched. Loading the chosen folder
                // depends on code observing these values. A flagged-only view and a normal folder
                // both go through this branch, told apart by event.flaggedOnly.
                selectedFolderId.value = event.folderId
                selectedFolderTitle.value = event.title
                flaggedOnly.value = event.flaggedOnly
                mode.value = TuBodyMailScreenMode.INBOX
            }
            is TuBodyMailEvent.UpdateSearchQuery -> searchQuery.value = event.query
            is TuBodyMailEvent.OpenMessage -> scope.launch {
                // Launched on every OpenMessage event with no busy guard. The task gets
                // showRemoteImages and localSettings along with openMessage and mode, so it can
                // decide how the detail is shown.
                TuBodyMailOpenMessageTask(
                    event = event,
                    presenter = presenter,
                    isBusy = isBusy,
                    errorMessage = errorMessage,
                    lastDownloadedPath = lastDownloadedPath,
                    localSettings = localSettings,
                    showRemoteImages = showRemoteImages,
                    openMessage = openMessage,
                    mode = mode,
                    messages = messages,
                    folders = folders,
                ).invoke()
            }
            // Drops the open message and returns to the list. The CloseCompose branch relies on
            // openMessage being null afterwards.
            TuBodyMailEvent.CloseDetail -> {
                openMessage.value = null
                mode.value = TuBodyMailScreenMode.INBOX
            }
            TuBodyMailEvent.OpenComposeNew -> {
                // A new TuBodyMailComposeState replaces whatever was being written. Starting a new
                // message discards all fields and attachments that have not been saved.
                compose.value = TuBodyMailComposeState()
                mode.value = TuBodyMailScreenMode.COMPOSE
            }
            // Does nothing when no message is open. Subject example: "hi" becomes "Re: hi", while
            // "RE: hi" stays as it is because ignoreCase is true. The body quotes at most the
            // first 1000 characters of the plain-text body.
            TuBodyMailEvent.OpenReply -> openMessage.value?.let { detail ->
                val subject = detail.summary.subject.let { source ->
                    if (source.startsWith("Re:", ignoreCase = true)) source else "Re: $source"
                }
                compose.value = TuBodyMailComposeState(
                    to = detail.summary.primarySender.email,
                    subject = subject,
                    body = "\n\n--- Исходное письмо ---\n" + detail.textBody.take(1000),
                )
                mode.value = TuBodyMailScreenMode.COMPOSE
            }
            TuBodyMailEvent.OpenReplyAll -> openMessage.value?.let { detail ->
                val account = account.value?.email?.lowercase()
                // Builds Cc from the original To and Cc lists, leaving out the user's own address
                // and the sender, compared without case. Example: To [me@x, a@x], Cc [b@x, S@x],
                // sender s@x, account me@x gives "a@x, b@x". The sender goes in the To field
                // instead.
                val ccEmails = (detail.summary.to + detail.cc)
                    .map { it.email }
                    .filterNot { it.lowercase() == account || it.lowercase() == detail.summary.primarySender.email.lowercase() }
                    .distinct()
                // Uses the same "Re:" prefix rule as OpenReply, so a reply-all subject matches a
                // plain reply subject.
                val subject = detail.summary.subject.let { source ->
                    if (source.startsWith("Re:", ignoreCase = true)) source else "Re: $source"
                }
                compose.value = TuBodyMailComposeState(
                    to = detail.summary.primarySender.email,
                    cc = ccEmails.joinToString(", "),
                    subject = subject,
                    body = "\n\n--- Исходное письмо ---\n" + detail.textBody.take(1000),
                )
                mode.value = TuBodyMailScreenMode.COMPOSE
            }
            // A forward leaves the To field empty. It quotes up to 2000 characters, twice the
            // reply limit, and names the original sender in the separator line. A subject already
            // starting with "Fwd:" in any case is kept as it is.
            TuBodyMailEvent.OpenForward -> openMessage.value?.let { detail ->
                val subject = detail.summary.subject.let { source ->
                    if (source.startsWith("Fwd:", ignoreCase = true)) source else "Fwd: $source"
                }
                compose.value = TuBodyMailComposeState(
                    subject = subject,
                    body = "\n\n--- Пересланное письмо от ${detail.summary.primarySender.email} ---\n" +
                        detail.textBody.take(2000),
                )
                mode.value = TuBodyMailScreenMode.COMPOSE
            }
            TuBodyMailEvent.CloseCompose -> {
                // Returns to the detail view when a message is still open, for example after
                // cancelling a reply. Otherwise it goes to the list. The compose fields are left
                // in place.
                mode.value = if (openMessage.value != null) {
                    TuBodyMailScreenMode.DETAIL
                } else {
                    TuBodyMailScreenMode.INBOX
                }
            }
            TuBodyMailEvent.OpenSettings -> {
                val repository = presenter.repository
                // Reloads settings from the credential store for the current matrix session each
                // time the page opens. Edits made earlier to localSettings but never saved are
                // replaced.
                localSettings.value = repository.credentialStore.loadLocalSettings(repository.matrixClient.sessionId)
                mode.value = TuBodyMailScreenMode.SETTINGS
            }
            // Each close or open below only switches mode.
            TuBodyMailEvent.CloseSettings -> mode.value = TuBodyMailScreenMode.INBOX
            TuBodyMailEvent.OpenAccount -> mode.value = TuBodyMailScreenMode.ACCOUNT
            TuBodyMailEvent.OpenPrivacy -> mode.value = TuBodyMailScreenMode.PRIVACY
            // Always returns to SETTINGS, whichever sub page (account or privacy) is being closed.
            TuBodyMailEvent.CloseSubPage -> mode.value = TuBodyMailScreenMode.SETTINGS
            TuBodyMailEvent.SignOutOfMail -> {
                val repository = presenter.repository
                // Gathers every address credentials may be stored under: the accessible mailboxes,
                // the account address, and the repository's _activeMailboxEmail. The null-key
                // entry is cleared after that. Nothing here removes duplicates, so one address can
                // be cleared more than once.
                val knownEmails = (account.value?.accessibleMailboxes ?: emptyList()).map { it.email } +
                    listOfNotNull(account.value?.email)
                val credentialStore = repository.credentialStore
                val sessionId = repository.matrixClient.sessionId
                for (email in knownEmails + listOfNotNull(repository._activeMailboxEmail)) {
                    credentialStore.clearCredentials(sessionId, email)
                }
                credentialStore.clearCredentials(sessionId, null)
                (credentialStore.baseUrl as SharedPreferences).edit()
                    .putBoolean(TuBodyJmapClient.slot(sessionId) + ".signed_out", true).apply()
                // Calls clearSessionCache with null.
                repository.jmap.clearSessionCache(null)
                // The copy with email = null is saved to the store first and then assigned to the
                // in-memory summary, so the cached and live summaries end up with the same value.
                val summary = repository._cabinetSummary.value.copy(email = null)
                repository.credentialStore.saveCachedSummary(repository.matrixClient.sessionId, summary)
                repository._cabinetSummary.value = summary
                // Clears every list, draft, quota and banner before switching to SIGNED_OUT, so
                // nothing from the account stays visible on the signed-out screen.
                folders.value = emptyList()
                messages.value = emptyList()
                openMessage.value = null
                compose.value = TuBodyMailComposeState()
                quota.value = null
                errorMessage.value = null
                statusBanner.value = null
                mode.value = TuBodyMailScreenMode.SIGNED_OUT
            }
            // Opens the dialog only when the account exists, has addressChange and its allowed is
            // true. In any other case the event does nothing, with no error.
            TuBodyMailEvent.OpenAddressChange -> account.value?.addressChange?.takeIf { it.allowed }?.let {
                addressChange.value = TuBodyMailAddressChangeUiState(isDialogOpen = true)
            }
            TuBodyMailEvent.CloseAddressChange -> {
                // While a submission is running, requests to close are ignored, so the task's
                // state is not reset to a blank dialog underneath it.
                if (!addressChange.value.isSubmitting) {
                    addressChange.value = TuBodyMailAddressChangeUiState()
                }
            }
            is TuBodyMailEvent.UpdateAddressChangeInput -> addressChange.value = addressChange.value.copy(
                input = event.value.take(64),
                error = null,
            )
            // Nothing happens unless canSubmit is true. oldEmail is read before the launch, so the
            // task gets the address as it was before the change. isSubmitting is set here, ahead
            // of the launch, which also makes CloseAddressChange ignore closing from this point.
            TuBodyMailEvent.ConfirmAddressChange -> {
                val input = addressChange.value
                if (input.canSubmit) {
                    val candidate = input.candidate
                    val oldEmail = account.value?.personalEmail
                    addressChange.value = input.copy(isSubmitting = true, error = null)
                    scope.launch {
                        TuBodyMailChangeAddressTask(
                            presenter = presenter,
                            candidate = candidate,
                            oldEmail = oldEmail,
                            activeMailboxEmail = activeMailboxEmail,
                            account = account,
                            addressChange = addressChange,
                            errorMessage = errorMessage,
                            statusBanner = statusBanner,
                        ).invoke()
                    }
                }
            }
            // Removes the ".signed_out" flag written by SignOutOfMail, shows LOADING, and bumps
            // reloadTick. Whatever watches the counter then reloads without the flag set.
            TuBodyMailEvent.ReconnectMail -> {
                val repository = presenter.repository
                val sessionId = repository.matrixClient.sessionId
                (repository.credentialStore.baseUrl as SharedPreferences).edit()
                    .remove(TuBodyJmapClient.slot(sessionId) + ".signed_out").apply()
                mode.value = TuBodyMailScreenMode.LOADING
                reloadTick.intValue++
            }
            is TuBodyMailEvent.ToggleFlagged -> scope.launch {
                // Launched on every event with no guard. The task gets messages and openMessage,
                // so it can update both the list row and the detail.
                TuBodyMailToggleFlaggedTask(
                    event = event,
                    presenter = presenter,
                    messages = messages,
                    openMessage = openMessage,
                ).invoke()
            }
            is TuBodyMailEvent.ArchiveMessage -> {
                // Needs a folder with the role "archive" in the current list. If there is none,
                // for example right after SwitchMailbox empties folders, the event is dropped
                // without a message.
                val archiveFolder = TuBodyMailPresenter.findFolderByRole(folders, "archive")
                if (archiveFolder != null) {
                    scope.launch {
                        TuBodyMailArchiveMessageTask(
                            event = event,
                            effectiveTargetFolderId = archiveFolder.id,
                            presenter = presenter,
                            statusBanner = statusBanner,
                            openMessage = openMessage,
                            mode = mode,
                            isBusy = isBusy,
                            errorMessage = errorMessage,
                            folders = folders,
                            selectedFolderId = selectedFolderId,
                            flaggedOnly = flaggedOnly,
                            selectedFolderTitle = selectedFolderTitle,
                            searchQuery = searchQuery,
                            messages = messages,
                            isRefreshing = isRefreshing,
                        ).invoke()
                    }
                }
            }
            is TuBodyMailEvent.DeleteMessage -> {
                // The task launches even when trashFolderId is null. The null check on the
                // selection keeps isInTrash false when no folder is selected and no trash folder
                // exists. Without it, null == null would give true in that case.
                val trashFolder = TuBodyMailPresenter.findFolderByRole(folders, "trash")
                val trashFolderId = trashFolder?.id
                val isInTrash = selectedFolderId.value != null && selectedFolderId.value == trashFolderId
                scope.launch {
                    TuBodyMailDeleteMessageTask(
                        event = event,
                        effectiveTargetFolderId = trashFolderId,
                        isInTrash = isInTrash,
                        presenter = presenter,
                        statusBanner = statusBanner,
                        openMessage = openMessage,
                        mode = mode,
                        isBusy = isBusy,
                        errorMessage = errorMessage,
                        folders = folders,
                        selectedFolderId = selectedFolderId,
                        flaggedOnly = flaggedOnly,
                        selectedFolderTitle = selectedFolderTitle,
                        searchQuery = searchQuery,
                        messages = messages,
                        isRefreshing = isRefreshing,
                    ).invoke()
                }
            }
            // Only flips the flag. OpenMessage passes the same state to its task, so its value for
            // later messages depends on that task.
            TuBodyMailEvent.AllowRemoteImagesForOpenMessage -> showRemoteImages.value = true
            is TuBodyMailEvent.DownloadAttachment -> scope.launch {
                // The task gets downloadingBlobId and lastDownloadedPath, so it can mark which
                // attachment is in progress and record where it was saved.
                TuBodyMailDownloadAttachmentTask(
                    event = event,
                    presenter = presenter,
                    downloadingBlobId = downloadingBlobId,
                    lastDownloadedPath = lastDownloadedPath,
                    statusBanner = statusBanner,
                    errorMessage = errorMessage,
                ).invoke()
            }
            is TuBodyMailEvent.BlockSender -> {
                val email = event.email.trim().lowercase()
                if (email.isNotBlank()) {
                    val next = localSettings.value.copy(blockedSenders = localSettings.value.blockedSenders + email)
                    presenter.repository.saveLocalSettings(next)
                    localSettings.value = next
                    messages.value = messages.value.filterNot {
                        it.primarySender.email.lowercase() == email
                    }
                    openMessage.value = null
                    mode.value = TuBodyMailScreenMode.INBOX
                    statusBanner.value = "Отправитель $email заблокирован"
                }
            }
            is TuBodyMailEvent.UpdateComposeTo -> compose.value = compose.value.copy(to = event.value)
            is TuBodyMailEvent.UpdateComposeCc -> compose.value = compose.value.copy(cc = event.value)
            is TuBodyMailEvent.UpdateComposeBcc -> compose.value = compose.value.copy(bcc = event.value)
            is TuBodyMailEvent.UpdateComposeSubject -> compose.value = compose.value.copy(subject = event.value)
            is TuBodyMailEvent.UpdateComposeBody -> compose.value = compose.value.copy(body = event.value)
            is TuBodyMailEvent.AddAttachment -> {
                // Appends the attachment and stores the result as an immutable list, matching the
                // type used in RemoveAttachment.
                val current = compose.value
                compose.value = current.copy(attachments = (current.attachments + event.attachment).toImmutableList())
            }
            is TuBodyMailEvent.RemoveAttachment -> {
                // An index outside the list is ignored. Compose is still reassigned, with the same
                // attachments.
                val next = compose.value.attachments.toMutableList()
                if (event.index in next.indices) {
                    next.removeAt(event.index)
                }
                compose.value = compose.value.copy(attachments = next.toImmutableList())
            }
            TuBodyMailEvent.SaveDraftNow -> {
                // Saving needs a folder with the role "drafts". Without one, the event does
                // nothing.
                val drafts = TuBodyMailPresenter.findFolderByRole(folders, "drafts")
                if (drafts != null) {
                    scope.launch {
                        TuBodyMailSaveDraftTask(
                            presenter = presenter,
                            draftFolderId = drafts.id,
                            compose = compose,
                            errorMessage = errorMessage,
                        ).invoke()
                    }
                }
            }
            TuBodyMailEvent.SendMessage -> {
                // Only the To field is checked for recipients, and Cc and Bcc do not count toward
                // the minimum. When both the drafts and sent folders exist, the task gets the
                // parsed list. If either is missing, nothing is sent and no error is shown.
                val recipients = TuBodyMailPresenter.splitEmails(compose.value.to)
                if (recipients.isEmpty()) {
                    errorMessage.value = "Укажите хотя бы одного получателя"
                } else {
                    val drafts = TuBodyMailPresenter.findFolderByRole(folders, "drafts")
                    val sent = TuBodyMailPresenter.findFolderByRole(folders, "sent")
                    if (drafts != null && sent != null) {
                        scope.launch {
                            TuBodyMailSendMessageTask(
                                presenter = presenter,
                                recipients = recipients,
                                draftFolderId = drafts.id,
                                sentFolderId = sent.id,
                                compose = compose,
                                errorMessage = errorMessage,
                                statusBanner = statusBanner,
                                mode = mode,
                                isBusy = isBusy,
                                folders = folders,
                                selectedFolderId = selectedFolderId,
                                flaggedOnly = flaggedOnly,
                                selectedFolderTitle = selectedFolderTitle,
                                searchQuery = searchQuery,
                                messages = messages,
                                isRefreshing = isRefreshing,
                            ).invoke()
                        }
                    }
                }
            }
            is TuBodyMailEvent.CreateCustomFolder -> {
                // Example: "  Work " becomes "Work". A name that is blank after trimming launches
                // no task.
                val name = event.name.trim()
                if (name.isNotBlank()) {
                    scope.launch {
                        TuBodyMailCreateFolderTask(
                            presenter = presenter,
                            name = name,
                            statusBanner = statusBanner,
                            folders = folders,
                            errorMessage = errorMessage,
                        ).invoke()
                    }
                }
            }
            is TuBodyMailEvent.DeleteCustomFolder -> scope.launch {
                // Launched without checking the event. The task gets folders and statusBanner, so
                // it can update the list and report the result.
                TuBodyMailDeleteFolderTask(
                    event = event,
                    presenter = presenter,
                    statusBanner = statusBanner,
                    folders = folders,
                    errorMessage = errorMessage,
                ).invoke()
            }
            is TuBodyMailEvent.SaveLocalSettings -> {
                // Saves first, then updates the state, then shows the confirmation banner, in the
                // same order BlockSender uses.
                presenter.repository.saveLocalSettings(event.settings)
                localSettings.value = event.settings
                statusBanner.value = "Настройки почты сохранены"
            }
            is TuBodyMailEvent.UnblockSender -> {
                // Removes event.email exactly as given. also saves the new settings before they
                // are assigned to localSettings, and no banner is shown.
                localSettings.value = localSettings.value.copy(
                    blockedSenders = localSettings.value.blockedSenders - event.email,
                ).also(presenter.repository::saveLocalSettings)
            }
        }
    }
}
