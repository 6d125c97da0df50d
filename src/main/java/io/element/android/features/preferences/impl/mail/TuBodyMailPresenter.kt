package io.element.android.features.preferences.impl.mail

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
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

class TuBodyMailPresenter(
    private val context: Context,
    private val repository: DefaultTuBodyMailRepository,
    private val matrixClient: RustMatrixClient,
) : Presenter<TuBodyMailState> {

    @Composable
    override fun present(): TuBodyMailState {
        val coroutineScope = rememberCoroutineScope()
        val mode = remember { mutableStateOf(TuBodyMailScreenMode.LOADING) }
        val account = remember { mutableStateOf<TuBodyMailAccount?>(null) }
        // Read once from the repository when first composed. Later changes there are not picked up
        // automatically.
        val activeEmail = remember { mutableStateOf<String?>(repository._activeMailboxEmail) }
        val isLoading = remember { mutableStateOf(false) }
        val errorMessage = remember { mutableStateOf<String?>(null) }
        val accountPhone = remember { mutableStateOf<String?>(null) }
        val nicknameInput = remember { mutableStateOf("") }
        val availability = remember { mutableStateOf<TuBodyMailAvailability?>(null) }
        val isCheckingAvailability = remember { mutableStateOf(false) }
        val folders = remember { mutableStateOf<List<TuBodyMailFolder>>(emptyList()) }
        val selectedFolderId = remember { mutableStateOf<String?>(null) }
        val selectedFolderName = remember { mutableStateOf("Входящие") }
        val isSearching = remember { mutableStateOf(false) }
        val searchQuery = remember { mutableStateOf("") }
        val messages = remember { mutableStateOf<List<TuBodyMailMessage>>(emptyList()) }
        val selectedMessage = remember { mutableStateOf<TuBodyMailMessageDetail?>(null) }
        val isSending = remember { mutableStateOf(false) }
        val sendError = remember { mutableStateOf<String?>(null) }
        val sendStatus = remember { mutableStateOf<String?>(null) }
        val composeState = remember { mutableStateOf(TuBodyMailComposeState()) }
        val localSettings = remember {
            mutableStateOf(repository.credentialStore.loadLocalSettings(repository.matrixClient.sessionId))
        }
        val refreshVersion = remember { mutableIntStateOf(0) }
        val noticeMessage = remember { mutableStateOf<String?>(null) }
        val isRefreshing = remember { mutableStateOf(false) }
        val quota = remember { mutableStateOf<TuBodyMailQuota?>(null) }
        val addressChangeState = remember { mutableStateOf(TuBodyMailAddressChangeUiState()) }
        val matrixProfile = matrixClient.userProfile.collectAsState()

        // Role matching ignores case. Returns null while folders are not loaded yet.
        fun findFolderByRole(role: String): TuBodyMailFolder? {
            return folders.value.firstOrNull { it.role.equals(role, ignoreCase = true) }
        }

        suspend fun loadFoldersAndMessages() {
            isLoading.value = true
            errorMessage.value = null
            repository.listFolders()
                .onSuccess { loadedFolders ->
                    folders.value = loadedFolders
                    // Without an explicit selection, fall back to the inbox folder
                    val selected = selectedFolderId.value ?: loadedFolders.firstOrNull { it.role.equals("inbox", true) }?.id
                    // The inbox is adopted only when nothing is selected and no search is active,
                    // so a folder the user picked survives a refresh.
                    if (selectedFolderId.value == null && !isSearching.value && selected != null) {
                        selectedFolderId.value = selected
                        selectedFolderName.value = "Входящие"
                    }
                    // While searching, the folder is passed as null so the query runs across all
                    // folders rather than within the selected one.
                    repository.listMessages(if (isSearching.value) null else selected, searchQuery.value, isSearching.value)
                        .onSuccess { mailItems ->
                            messages.value = mailItems
                        }
                        .onFailure { error ->
                            errorMessage.value = error.message ?: "Не удалось загрузить письма"
                        }
                }
                .onFailure { error ->
                    Timber.d("TuBody Mail folders failed: %s", error::class.java.simpleName)
                    errorMessage.value = error.message ?: "Не удалось подключиться к почте"
                }
            // Both flags are cleared whether folders loaded or failed.
            isLoading.value = false
            isRefreshing.value = false
        }

        fun handleEvent(event: TuBodyMailEvents) {
            when (event) {
                TuBodyMailEvents.Refresh -> {
                    isRefreshing.value = true
                    refreshVersion.intValue++
                }
                is TuBodyMailEvents.SelectFolder -> {
                    // Picking a folder leaves search mode but keeps the query text.
                    isSearching.value = false
                    selectedFolderId.value = event.folderId
                    selectedFolderName.value = event.folderName
                }
                is TuBodyMailEvents.UpdateSearchQuery -> {
                    searchQuery.value = event.query
                    // A whitespace-only query is stored but leaves search mode off.
                    isSearching.value = event.query.isNotBlank()
                }
                is TuBodyMailEvents.UpdateNickname -> nicknameInput.value = event.nickname
                is TuBodyMailEvents.UpdateCompose -> composeState.value = event.state
                TuBodyMailEvents.SendMessage -> coroutineScope.launch {
                    val compose = composeState.value
                    isSending.value = true
                    sendError.value = null
                    sendStatus.value = null
                    repository.sendMessage(
                        splitEmails(compose.to),
                        splitEmails(compose.cc),
                        splitEmails(compose.bcc),
                        compose.subject,
                        compose.body,
                    )
                        .onSuccess {
                            // The form is reset only on success, so a failed send keeps what the
                            // user typed.
                            composeState.value = TuBodyMailComposeState()
                        }
                        .onFailure { error ->
                            sendError.value = error.message
                        }
                    // Runs after both outcomes.
                    isSending.value = false
                }
                TuBodyMailEvents.DismissError -> errorMessage.value = null
            }
        }

        // Refresh works by bumping refreshVersion, which restarts this effect. isRefreshing is
        // cleared at the end of loadFoldersAndMessages.
        LaunchedEffect(refreshVersion.intValue) {
            // The nickname is prefilled only when empty, so user edits survive later refreshes.
            if (nicknameInput.value.isEmpty()) {
                nicknameInput.value = defaultNickname(matrixProfile.value.userId.value)
            }
            loadFoldersAndMessages()
        }

        // A check failure leaves availability null, the same as for a blank nickname.
        LaunchedEffect(nicknameInput.value, mode.value) {
            val nickname = nicknameInput.value
            if (nickname.isBlank()) {
                availability.value = null
                return@LaunchedEffect
            }
            isCheckingAvailability.value = true
            availability.value = repository.checkAvailability(nickname).getOrNull()
            isCheckingAvailability.value = false
        }

        LaunchedEffect(addressChangeState.value.input, addressChangeState.value.isDialogOpen) {
            val current = addressChangeState.value
            // A blank input keeps the previous availability result instead of clearing it.
            if (!current.isDialogOpen || current.input.isBlank()) return@LaunchedEffect
            val result = repository.checkAvailability(current.input).getOrNull()
            addressChangeState.value = addressChangeState.value.copy(availability = result)
        }

        // Reloads only the message list whenever the folder, search state, query or mode changes.
        // It does nothing while no account is set. A new key cancels the running load.
        LaunchedEffect(selectedFolderId.value, isSearching.value, searchQuery.value, mode.value) {
            if (account.value == null) return@LaunchedEffect
            isLoading.value = true
            errorMessage.value = null
            repository.listMessages(if (isSearching.value) null else selectedFolderId.value, searchQuery.value, isSearching.value)
                .onSuccess { mailItems ->
                    messages.value = mailItems
                }
                .onFailure { error ->
                    errorMessage.value = error.message ?: "Не удалось загрузить письма"
                }
            isLoading.value = false
        }

        LaunchedEffect(mode.value, activeEmail.value) {
            quota.value = repository.getQuota().getOrNull()
        }

        // Any new non-null notice triggers a full reload. Setting the same notice text again does
        // not re-run the effect.
        LaunchedEffect(noticeMessage.value) {
            if (noticeMessage.value != null) {
                refreshVersion.intValue++
            }
        }

        // Autosaves the draft on every edit. Each change restarts the effect and cancels a save
        // still in flight. Nothing is saved until the drafts folder is loaded.
        LaunchedEffect(
            composeState.value.to,
            composeState.value.cc,
            composeState.value.bcc,
            composeState.value.subject,
            composeState.value.body,
            mode.value,
        ) {
            val compose = composeState.value
            // Cc and bcc alone do not count, so a draft with only those fields is not saved. This
            // also skips the empty form left after a successful send.
            if (compose.to.isBlank() && compose.subject.isBlank() && compose.body.isBlank()) return@LaunchedEffect
            val draftsFolder = findFolderByRole("drafts") ?: return@LaunchedEffect
            repository.saveDraft(draftsFolder.id, compose)
        }

        return TuBodyMailState(
            mode.value,
            account.value,
            activeEmail.value ?: account.value?.email,
            isLoading.value,
            errorMessage.value,
            accountPhone.value,
            matrixProfile.value.userId,
            matrixProfile.value.displayName,
            matrixProfile.value.avatarUrl,
            nicknameInput.value,
            availability.value,
            isCheckingAvailability.value,
            noticeMessage.value,
            folders.value.toImmutableList(),
            selectedFolderId.value,
            selectedFolderName.value,
            isSearching.value,
            searchQuery.value,
            messages.value.toImmutableList(),
            isRefreshing.value,
            quota.value,
            selectedMessage.value,
            isSending.value,
            sendError.value,
            sendStatus.value,
            composeState.value,
            localSettings.value,
            addressChangeState.value,
            ::handleEvent,
        )
    }

    private companion object {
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
    }
}
