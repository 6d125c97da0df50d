package io.element.android.appnav.verification

import io.element.android.appnav.session.MatrixSessionCache
import io.element.android.libraries.matrix.api.core.SessionId
import io.element.android.services.appnavstate.impl.DefaultAppForegroundStateService
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flatMapLatest
import org.gallarel.rustcomponents.sdk.SessionVerificationControllerDelegate
import org.gallarel.rustcomponents.sdk.SessionVerificationData
import org.gallarel.rustcomponents.sdk.SessionVerificationRequestDetails

/**
 * Watches the running sessions for verification requests from the user's other devices while the
 * app is in the foreground (the root flow holds it): each running client's verification controller
 * gets a delegate that hands the requests on. A controller has one delegate, which the answering
 * screen takes over, so none is set while [paused] (a verification screen is shown); the next
 * change sets them again.
 */
class IncomingVerificationRequestObserver(
    private val matrixSessionCache: MatrixSessionCache,
    private val appForegroundStateService: DefaultAppForegroundStateService,
) {
    @OptIn(ExperimentalCoroutinesApi::class)
    fun requests(paused: Flow<Boolean>): Flow<Pair<SessionId, SessionVerificationRequestDetails>> =
        combine(appForegroundStateService.isInForeground, matrixSessionCache.runningClients, paused) { inForeground, clients, isPaused ->
            if (inForeground && !isPaused) clients.values.toList() else emptyList()
        }.flatMapLatest { clients ->
            callbackFlow {
                clients.forEach { client ->
                    // A client whose session just ended (signed out, not yet forgotten by the cache) has nothing to listen on.
                    runCatching {
                        client.innerClient.getSessionVerificationController().setDelegate(object : SessionVerificationControllerDelegate {
                            override fun didReceiveVerificationRequest(details: SessionVerificationRequestDetails) {
                                trySend(client.sessionId to details)
                            }
                            override fun didAcceptVerificationRequest() = Unit
                            override fun didStartSasVerification() = Unit
                            override fun didReceiveVerificationData(data: SessionVerificationData) = Unit
                            override fun didFail() = Unit
                            override fun didCancel() = Unit
                            override fun didFinish() = Unit
                        })
                    }
                }
                // Requests that come once this stops (in the background, or while a screen answers one) are not handed on.
                awaitClose()
            }
        }
}
