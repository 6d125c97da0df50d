/*
 * Builds the mail screen state as a Compose presenter: remembered state holders keep the screen's
 * data across recompositions, and the same holders are shared with TuBodyMailEventHandler and the
 * companion loaders, which write into them. Keyed LaunchedEffects carry the data flow: a
 * refreshVersion bump reloads the account (and through it folders and messages), while changes to
 * folder, search or flag reload the list. Further effects check nickname availability, refetch the
 * quota and save drafts after edits. A new notice bumps refreshVersion. Each recomposition reads
 * every holder into one TuBodyMailState snapshot that carries the event handler.
 */
package io.element.android.features.preferences.impl.mail

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import io.element.android.libraries.architecture.Presenter
import io.element.android.libraries.matrix.impl.RustMatrixClient
import io.element.android.libraries.tubodymail.DefaultTuBodyMailRepository
import io.element.android.libraries.tubodymail.TuBodyMailAccount
import io.element.android.libraries.tubodymail.TuBodyMailAvailability
import io.element.android.libraries.tubodymail.TuBodyMailFolder
import io.element.android.libraries.tubodymail.TuBodyMailMessage
import io.element.android.libraries.tubodymail.TuBodyMailMessageDetail
import io.element.android.libraries.tubodymail.TuBodyMailQuota
import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * Context and repository are public because the companion helpers receive the presenter and reach
 * the repository through it rather than through their own parameters.
 */
class TuBodyMailPresenter(
    val context: Context,
    val repository: DefaultTuBodyMailRepository,
    private val matrixClient: RustMatrixClient,
) : Presenter<TuBodyMailState> {

    @Composable
    override fun present(): TuBodyMailState {
        // The scope is tied to this composition and is cancelled when the screen leaves it. The
        // event handler launches its work on this scope.
        val coroutineScope = rememberCoroutineScope()
        val mode = remember { mutableStateOf(TuBodyMailScreenMode.LOADING) }
        val account = remember { mutableStateOf<TuBodyMailAccount?>(null) }
        // Seeded once from the repository's active mailbox when first composed; later switches
        // reach this holder only through the event handler.
        val activeEmail = remember { mutableStateOf<String?>(repository._activeMailboxEmail) }
        val isLoading = remember { mutableStateOf(false) }
        val errorMessage = remember { mutableStateOf<String?>(null) }
        val statusBanner = remember { mutableStateOf<String?>(null) }
        val nicknameInput = remember { mutableStateOf("") }
        val availability = remember { mutableStateOf<TuBodyMailAvailability?>(null) }
        val isCheckingAvailability = remember { mutableStateOf(false) }
        val folders = remember { mutableStateOf<List<TuBodyMailFolder>>(emptyList()) }
        val selectedFolderId = remember { mutableStateOf<String?>(null) }
        // Matches the title that loadFoldersAndMessages writes when it adopts the inbox, so the
        // header reads the same before and after folders load.
        val selectedFolderName = remember { mutableStateOf<String?>("Входящие") }
        val flaggedOnly = remember { mutableStateOf(false) }
        val searchQuery = remember { mutableStateOf("") }
        val messages = remember { mutableStateOf<List<TuBodyMailMessage>>(emptyList()) }
        val selectedMessage = remember { mutableStateOf<TuBodyMailMessageDetail?>(null) }
        val showRemoteImages = remember { mutableStateOf(false) }
        val signedOutError = remember { mutableStateOf<String?>(null) }
        val lastDownloadedPath = remember { mutableStateOf<String?>(null) }
        val downloadingBlobId = remember { mutableStateOf<String?>(null) }
        val composeState = remember { mutableStateOf(TuBodyMailComposeState()) }
        val localSettings = remember {
            // Uses the session id of the repository's own client, not of the presenter's
            // matrixClient, and is read only on first composition.
            mutableStateOf(repository.credentialStore.loadLocalSettings(repository.matrixClient.sessionId))
        }
        // Acts as a reload counter: every increment restarts the account-loading effect below.
        val refreshVersion = remember { mutableIntStateOf(0) }
        val noticeMessage = remember { mutableStateOf<String?>(null) }
        val isRefreshing = remember { mutableStateOf(false) }
        val quota = remember { mutableStateOf<TuBodyMailQuota?>(null) }
        val addressChangeState = remember { mutableStateOf(TuBodyMailAddressChangeUiState()) }
        // Collected as state, so a profile change recomposes and refreshes the user id, display
        // name and avatar in the snapshot.
        val matrixProfile = matrixClient.userProfile.collectAsState()

        fun findFolderByRole(role: String): TuBodyMailFolder? {
            return folders.value.firstOrNull { it.role.equals(role, ignoreCase = true) }
        }

        // Binds the remembered holders to the companion loader so it can be handed to
        // loadTuBodyMailAccount as a no-argument function reference.
        suspend fun loadFoldersAndMessages() = loadFoldersAndMessages(
            this@TuBodyMailPresenter, isLoading, errorMessage, folders, selectedFolderId, flaggedOnly,
            selectedFolderName, searchQuery, messages, isRefreshing,
        )

        // Rebuilt on each recomposition but given the same holder objects, so whatever it writes
        // lands in the state this presenter reads.
        val handleEvent = TuBodyMailEventHandler(
            coroutineScope, this@TuBodyMailPresenter, refreshVersion, isRefreshing, isLoading, errorMessage, folders,
            selectedFolderId, flaggedOnly, selectedFolderName, searchQuery, messages, statusBanner, nicknameInput,
            noticeMessage, activeEmail, selectedMessage, mode, lastDownloadedPath, localSettings, showRemoteImages,
            composeState, account, quota, addressChangeState, downloadingBlobId,
        )

        // Runs on first composition and again on each refreshVersion increment. The nickname is
        // seeded only while empty, so text the user typed survives a reload.
        LaunchedEffect(refreshVersion.intValue) {
            if (nicknameInput.value.isEmpty()) {
                nicknameInput.value = defaultNickname(matrixProfile.value.userId.value)
            }
            loadTuBodyMailAccount(
                this@TuBodyMailPresenter, isLoading, errorMessage, account, matrixProfile, nicknameInput, mode,
                activeEmail, signedOutError, ::loadFoldersAndMessages,
            )
        }

        // Restarts when the nickname or the mode changes. Compose cancels the earlier run before
        // starting the new one.
        LaunchedEffect(nicknameInput.value, mode.value) {
            val nickname = nicknameInput.value
            if (nickname.isBlank()) {
                availability.value = null
                return@LaunchedEffect
            }
            isCheckingAvailability.value = true
            // A failed check becomes null through getOrNull, the same value a blank nickname
            // produces.
            availability.value = repository.checkAvailability(nickname).getOrNull()
            isCheckingAvailability.value = false
        }

        // Runs only while the address dialog is open with non-blank input. Because
        // checkedCandidate is written together with the result, the UI can tell which candidate
        // the result belongs to.
        LaunchedEffect(addressChangeState.value.input, addressChangeState.value.isDialogOpen) {
            val current = addressChangeState.value
            if (!current.isDialogOpen || current.input.isBlank()) return@LaunchedEffect
            val result = repository.checkAvailability(current.input).getOrNull()
            // Copies the latest value rather than current, so fields edited during the suspended
            // check are not rolled back.
            addressChangeState.value = addressChangeState.value.copy(availability = result, checkedCandidate = current.candidate)
        }

        // Skipped until an account is loaded; the account effect's own call to
        // loadFoldersAndMessages covers the first list.
        LaunchedEffect(selectedFolderId.value, flaggedOnly.value, searchQuery.value, mode.value) {
            if (account.value == null) return@LaunchedEffect
            isLoading.value = true
            errorMessage.value = null
            // A non-blank search passes no folder id, so the search is not limited to the selected
            // folder.
            repository.listMessages(if (searchQuery.value.isNotBlank()) null else selectedFolderId.value, searchQuery.value, flaggedOnly.value)
                .onSuccess { mailItems ->
                    messages.value = mailItems
                }
                .onFailure { error ->
                    errorMessage.value = error.message ?: "Не удалось загрузить письма"
                }
            isLoading.value = false
        }

        LaunchedEffect(mode.value, activeEmail.value) {
            // Refetched when the mode or the active mailbox changes; a failure clears the quota to
            // null.
            quota.value = repository.getQuota().getOrNull()
        }

        // A non-null notice triggers a full reload. Repeating the same notice text does not,
        // because the key value is unchanged.
        LaunchedEffect(noticeMessage.value) {
            if (noticeMessage.value != null) {
                refreshVersion.intValue++
            }
        }

        // Every edit to a compose field restarts this effect, which cancels a saveDraftAfterDelay
        // call still in progress.
        LaunchedEffect(
            composeState.value.to,
            composeState.value.cc,
            composeState.value.bcc,
            composeState.value.subject,
            composeState.value.body,
            mode.value,
        ) {
            saveDraftAfterDelay(this@TuBodyMailPresenter, mode, composeState, folders)
        }

        // Arguments are positional, so their order must match TuBodyMailState's constructor. Lists
        // are copied to immutable lists on each recomposition.
        return TuBodyMailState(
            mode.value,
            account.value,
            activeEmail.value ?: account.value?.email,
            isLoading.value,
            errorMessage.value,
            statusBanner.value,
            matrixProfile.value.userId.value,
            matrixProfile.value.displayName,
            matrixProfile.value.avatarUrl,
            nicknameInput.value,
            availability.value,
            isCheckingAvailability.value,
            noticeMessage.value,
            folders.value.toImmutableList(),
            selectedFolderId.value,
            selectedFolderName.value.orEmpty(),
            flaggedOnly.value,
            searchQuery.value,
            messages.value.toImmutableList(),
            isRefreshing.value,
            quota.value,
            selectedMessage.value,
            showRemoteImages.value,
            downloadingBlobId.value,
            lastDownloadedPath.value,
            composeState.value,
            localSettings.value,
            addressChangeState.value,
            handleEvent,
        )
    }

    companion object {
        fun defaultNickname(value: String): String {
            return value.removePrefix("@")
                .substringBefore(":")
                .lowercase()
                .replace(Regex("[^a-z0-9._-]"), "")
                .trim('.', '-', '_')
                .take(32)
        }

        fun splitEmails(value: String): List<String> {
            return value.split(",", ";", " ")
                .map { it.trim() }
                .filter { it.contains("@") && it.contains(".") }
                .distinct()
        }

        /** The first folder of [role] (case ignored); null while the folders are not loaded. */
        fun findFolderByRole(folders: MutableState<List<TuBodyMailFolder>>, role: String): TuBodyMailFolder? =
            folders.value.firstOrNull { it.role.equals(role, ignoreCase = true) }

        /**
         * Loads the active mailbox's folders, then the messages of the selected folder (the inbox
         * when none is selected; every folder while a search runs), only flagged ones when
         * [flaggedOnly] is set.
         */
        suspend fun loadFoldersAndMessages(
            presenter: TuBodyMailPresenter,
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
            val repository = presenter.repository
            // Both flags are cleared at the end whichever branch ran, so the busy and refreshing
            // indicators stop even after a failure.
            isBusy.value = true
            errorMessage.value = null
            repository.listFolders()
                .onSuccess { loadedFolders ->
                    folders.value = loadedFolders
                    // Without an explicit selection, fall back to the inbox folder
                    val selected = selectedFolderId.value ?: loadedFolders.firstOrNull { it.role.equals("inbox", true) }?.id
                    // The inbox is adopted only when nothing is selected and no flagged view is
                    // shown, so a folder the user picked survives a refresh.
                    if (selectedFolderId.value == null && !flaggedOnly.value && selected != null) {
                        selectedFolderId.value = selected
                        selectedFolderTitle.value = "Входящие"
                    }
                    // In the flagged view the inbox fallback is bypassed and only the explicit
                    // selection, possibly null, is passed.
                    val folderId = if (flaggedOnly.value) selectedFolderId.value else selected
                    // Captured before the suspending call so it can be compared after the call
                    // returns.
                    val filter = Triple(selectedFolderId.value, searchQuery.value, flaggedOnly.value)
                    repository.listMessages(if (searchQuery.value.isNotBlank()) null else folderId, searchQuery.value, flaggedOnly.value)
                        .onSuccess { mailItems ->
                            // A folder, search or flag change meanwhile restarted the list effect, which
                            // loads the new list; this stale one must not overwrite it.
                            if (filter == Triple(selectedFolderId.value, searchQuery.value, flaggedOnly.value)) messages.value = mailItems
                        }
                        .onFailure { error ->
                            errorMessage.value = error.message ?: "Не удалось загрузить письма"
                        }
                }
                .onFailure { error ->
                    Timber.d("TuBody Mail folders failed: %s", error::class.java.simpleName)
                    // Only the error's class name is logged; the user-facing text falls back to a
                    // fixed string when the error has no message.
                    errorMessage.value = error.message ?: "Не удалось подключиться к почте"
                }
            isBusy.value = false
            // Refreshing ends only here, after folders and messages have both been attempted.
            isRefreshing.value = false
        }
    }
}
