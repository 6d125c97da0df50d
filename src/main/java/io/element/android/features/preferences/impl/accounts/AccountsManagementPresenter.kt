package io.element.android.features.preferences.impl.accounts

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.produceState
import io.element.android.libraries.architecture.Presenter
import io.element.android.libraries.matrix.api.core.SessionId
import io.element.android.libraries.matrix.api.core.UserId
import io.element.android.libraries.matrix.api.user.MatrixUser
import io.element.android.libraries.matrix.session.SessionData
import io.element.android.libraries.sessionstorage.impl.DatabaseSessionStore
import kotlinx.collections.immutable.toImmutableList

/** The most accounts one device holds; the view's "x of 3" subtitle names the same limit. */
private const val MAX_ACCOUNTS = 3

/**
 * Lists the stored sessions in their saved order and marks the current one as active.
 */
class AccountsManagementPresenter(
    private val sessionStore: DatabaseSessionStore,
    private val currentSessionId: SessionId,
) : Presenter<AccountsManagementState> {
    @Composable
    override fun present(): AccountsManagementState {
        val sessions by produceState(emptyList<SessionData>()) {
            value = sessionStore.getAllSessions()
        }
        val accounts = sessions.sortedBy { it.position }.map { it.toManagedAccount() }
        return AccountsManagementState(
            accounts = accounts.toImmutableList(),
            canAddMoreAccounts = accounts.size < MAX_ACCOUNTS,
        )
    }

    private fun SessionData.toManagedAccount() = ManagedAccount(
        sessionId = userId,
        user = MatrixUser(UserId(userId), userDisplayName, userAvatarUrl),
        // "@alice:example.org" gives "alice".
        username = userId.removePrefix("@").substringBefore(':').takeIf { it.isNotEmpty() },
        isActive = userId == currentSessionId.value,
        // The stored session row holds no unread count: no badge until one is read from its client.
        unreadCount = 0,
    )
}
