package io.element.android.libraries.accountselect.impl

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.produceState
import io.element.android.features.share.impl.ShareNode
import io.element.android.libraries.architecture.Presenter
import io.element.android.libraries.matrix.api.core.UserId
import io.element.android.libraries.matrix.api.user.MatrixUser
import io.element.android.libraries.sessionstorage.impl.DatabaseSessionStore

/** Lists the accounts signed in on this device, with the name and avatar stored with each session. */
class AccountSelectPresenter(
    private val sessionStore: DatabaseSessionStore,
) : Presenter<AccountSelectState> {
    fun interface Factory {
        fun create(): AccountSelectPresenter

        /** Builds the presenter with the session store of [delegateFactory]'s first provider. */
        class Impl(private val delegateFactory: ShareNode.MetroFactory) : Factory {
            override fun create() = AccountSelectPresenter(delegateFactory.presenterFactory.invoke() as DatabaseSessionStore)
        }
    }

    @Composable
    override fun present(): AccountSelectState {
        val accounts by produceState(initialValue = emptyList<MatrixUser>()) {
            value = sessionStore.getAllSessions()
                .sortedBy { it.position }
                .map { MatrixUser(UserId(it.userId), it.userDisplayName, it.userAvatarUrl) }
        }
        return AccountSelectState(accounts = accounts)
    }
}
