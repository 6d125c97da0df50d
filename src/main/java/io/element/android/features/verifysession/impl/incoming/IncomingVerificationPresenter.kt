/*
 * Answers another session's verification request as a Compose presenter holding one step value.
 * While composed, it sets an anonymous delegate on the verification controller that turns data,
 * failure, cancel and finish callbacks into steps. Events from the view call the controller and
 * set the step first. Any exception thrown by those calls ends in Failure. Ignore and back never
 * touch the controller; they only call the navigator.
 */
package io.element.android.features.verifysession.impl.incoming

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import io.element.android.features.verifysession.impl.incoming.IncomingVerificationStateMachine.State
import io.element.android.libraries.architecture.Presenter
import io.element.android.libraries.matrix.impl.verification.RustSessionVerificationService
import org.gallarel.rustcomponents.sdk.SessionVerificationControllerDelegate
import org.gallarel.rustcomponents.sdk.SessionVerificationData
import org.gallarel.rustcomponents.sdk.SessionVerificationRequestDetails
import timber.log.Timber

/**
 * Answers a verification request another session of the account sent: accept, compare emojis,
 * confirm or decline; ignore or back leave through [navigator].
 */
class IncomingVerificationPresenter(
    private val request: SessionVerificationRequestDetails,
    private val navigator: IncomingVerificationNavigator,
    private val sessionVerificationService: RustSessionVerificationService,
) : Presenter<IncomingVerificationState> {
    /** Builds the presenter for one request. */
    interface Factory {
        fun create(request: SessionVerificationRequestDetails, navigator: IncomingVerificationNavigator): IncomingVerificationPresenter

        /** The graph's form of the factory (its class is `IncomingVerificationPresenter$Factory$Impl`). */
        typealias Impl = `IncomingVerificationPresenter$Factory$Impl`
    }

    @Composable
    override fun present(): IncomingVerificationState {
        val controller = sessionVerificationService.verificationController
        // The step survives recomposition but starts again at Initial whenever the presenter
        // re-enters composition.
        var step by remember { mutableStateOf<State>(State.Initial) }

        // Keyed on the controller: if a different controller instance appears, the old
        // registration is disposed before the delegate is set on the new one.
        DisposableEffect(controller) {
            controller.setDelegate(object : SessionVerificationControllerDelegate {
                // These three callbacks are ignored. The accepting step is set by the
                // StartVerification handler itself, before any controller call.
                override fun didReceiveVerificationRequest(details: SessionVerificationRequestDetails) = Unit
                override fun didAcceptVerificationRequest() = Unit
                override fun didStartSasVerification() = Unit
                override fun didReceiveVerificationData(data: SessionVerificationData) {
                    step = State.ChallengeReceived(data)
                }
                override fun didFail() {
                    step = State.Failure
                }
                override fun didCancel() {
                    step = State.Canceled
                }
                override fun didFinish() {
                    step = State.Completed
                }
            })
            // Clearing the delegate on dispose stops controller callbacks from writing into a step
            // that no screen shows any more.
            onDispose { controller.setDelegate(null) }
        }

        fun handle(event: IncomingVerificationViewEvent) {
            runCatching {
                when (event) {
                    // The step moves first. The request is then acknowledged by its sender and
                    // flow id before it is accepted, so a throw from either call leaves Failure
                    // rather than a stuck accepting step.
                    IncomingVerificationViewEvent.StartVerification -> {
                        step = State.AcceptingIncomingVerification
                        controller.acknowledgeVerificationRequest(request.senderId, request.flowId)
                        controller.acceptVerificationRequest()
                    }
                    IncomingVerificationViewEvent.ConfirmVerification -> {
                        // Confirm only acts while emojis are shown. From any other step it returns
                        // without a controller call; for example, a second tap after
                        // AcceptingChallenge does nothing.
                        val current = step as? State.ChallengeReceived ?: return
                        step = State.AcceptingChallenge(current.data)
                        controller.approveVerification()
                    }
                    IncomingVerificationViewEvent.DeclineVerification -> {
                        // The controller call comes before Canceled is set. If declineVerification
                        // throws, onFailure sets Failure instead.
                        controller.declineVerification()
                        step = State.Canceled
                    }
                    IncomingVerificationViewEvent.IgnoreVerification,
                    IncomingVerificationViewEvent.GoBack -> navigator.onFinish()
                }
            }.onFailure {
                Timber.w(it, "Answering the verification request failed")
                step = State.Failure
            }
        }

        // handle is a local function, so each composition passes a new reference. It reads and
        // writes step through the delegate, so every event sees the latest step.
        return IncomingVerificationState(request = request, step = step, eventSink = ::handle)
    }
}
