/*
 * Produces the signed-out screen's state: the session id as a string, plus an event sink.
 * SignInAgain removes the session from the session store in a coroutine tied to the composition,
 * so the removal is cancelled if the screen leaves composition before it finishes.
 */
package io.element.android.features.signedout.impl

import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import io.element.android.appnav.loggedin.LoggedInNode
import io.element.android.libraries.architecture.Presenter
import io.element.android.libraries.matrix.api.core.SessionId
import io.element.android.libraries.sessionstorage.impl.DatabaseSessionStore
import kotlinx.coroutines.launch

/** The state of the signed-out screen of [sessionId]; "sign in again" forgets the stored session. */
class SignedOutPresenter(
    private val sessionId: SessionId,
    private val sessionStore: DatabaseSessionStore,
) : Presenter<SignedOutState> {
    fun interface Factory {
        fun create(sessionId: SessionId): SignedOutPresenter

        /** Builds the presenter with the session store that [delegateFactory]'s provider gives. */
        class Impl(private val delegateFactory: LoggedInNode.MetroFactory) : Factory {
            /**
             * Reads the session store from its provider on every create call, so each presenter
             * gets whatever the provider returns at that moment.
             */
            override fun create(sessionId: SessionId): SignedOutPresenter {
                val sessionStore = delegateFactory.loggedInPresenter.invoke() as DatabaseSessionStore
                return SignedOutPresenter(sessionId, sessionStore)
            }
        }
    }

    @Composable
    override fun present(): SignedOutState {
        val coroutineScope = rememberCoroutineScope()
        return SignedOutState(sessionId = sessionId.value) { event ->
            when (event) {
                // Each tap launches a new removal, so repeated taps make repeated remove calls for
                // the same id.
                SignedOutEvents.SignInAgain -> coroutineScope.launch { sessionStore.removeSession(sessionId) }
            }
        }
    }
}
