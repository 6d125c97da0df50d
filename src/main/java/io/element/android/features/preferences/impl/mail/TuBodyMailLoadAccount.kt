/*
 * Loads the mail account and decides which screen to show, keeping the loading, failure, nickname
 * and selected-mailbox state in step. An account without a mailbox goes to onboarding. With a
 * mailbox, the code either shows the signed-out screen or picks an active mailbox, moves to the
 * inbox and loads folders and messages unless the account is suspended. On failure it stores a
 * message and falls back from the loading screen to onboarding. loading is cleared on every path
 * except when loadFoldersAndMessages is called.
 */
package io.element.android.features.preferences.impl.mail

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import io.element.android.libraries.matrix.api.user.MatrixUser
import io.element.android.libraries.tubodymail.TuBodyMailAccount

internal suspend fun loadTuBodyMailAccount(
    presenter: TuBodyMailPresenter,
    loading: MutableState<Boolean>,
    failure: MutableState<String?>,
    account: MutableState<TuBodyMailAccount?>,
    matrixUser: State<MatrixUser>,
    nickname: MutableState<String>,
    screenMode: MutableState<TuBodyMailScreenMode>,
    selectedMailbox: MutableState<String?>,
    signedOutError: MutableState<String?>,
    loadFoldersAndMessages: suspend () -> Unit,
) {
    // The flags are reset before the request, so an earlier failure message disappears while
    // reloading.
    loading.value = true
    failure.value = null
    presenter.repository.account().onSuccess { loadedAccount ->
        account.value = loadedAccount
        if (!loadedAccount.hasMailbox) {
            if (nickname.value.isBlank()) {
                nickname.value = TuBodyMailPresenter.defaultNickname(matrixUser.value.userId.value)
            }
            screenMode.value = TuBodyMailScreenMode.ONBOARDING
            loading.value = false
        } else {
            val accessibleMailboxes = loadedAccount.accessibleMailboxes
            val isSignedOut = presenter.repository.credentialStore.isSignedOut(presenter.repository.matrixClient.sessionId)
            // The signed-out screen appears only while no signedOutError is pending; with one
            // pending, loading continues to the inbox and the error is cleared below.
            if (isSignedOut && signedOutError.value == null) {
                screenMode.value = TuBodyMailScreenMode.SIGNED_OUT
                loading.value = false
            } else {
                val accessibleAddresses = accessibleMailboxes.map { it.email.lowercase() }
                val preserveSelectedMailbox = selectedMailbox.value
                    ?.lowercase()
                    ?.takeIf { it in accessibleAddresses }
                val activeMailbox = preserveSelectedMailbox
                    ?: accessibleMailboxes.firstOrNull()?.email
                    ?: loadedAccount.email
                if (!activeMailbox.isNullOrBlank()) {
                    selectedMailbox.value = activeMailbox
                    presenter.repository.selectActiveMailbox(activeMailbox)
                }
                // Other screen modes are left as they are, so a reload does not pull the user back
                // to the inbox.
                if (screenMode.value == TuBodyMailScreenMode.LOADING ||
                    screenMode.value == TuBodyMailScreenMode.ONBOARDING ||
                    screenMode.value == TuBodyMailScreenMode.SIGNED_OUT
                ) {
                    screenMode.value = TuBodyMailScreenMode.INBOX
                }
                signedOutError.value = null
                // A suspended account skips loading folders and messages but still shows the
                // chosen mailbox.
                if (!loadedAccount.suspended) {
                    loadFoldersAndMessages()
                } else {
                    loading.value = false
                }
            }
        }
    }.onFailure {
        signedOutError.value = null
        failure.value = it.message ?: "Сервис TuBody Mail временно недоступен"
        // A default nickname is filled in only on first load, when the screen is still LOADING.
        if (screenMode.value == TuBodyMailScreenMode.LOADING && nickname.value.isBlank()) {
            nickname.value = TuBodyMailPresenter.defaultNickname(matrixUser.value.userId.value)
        }
        if (screenMode.value == TuBodyMailScreenMode.LOADING) {
            screenMode.value = TuBodyMailScreenMode.ONBOARDING
        }
        loading.value = false
    }
}
