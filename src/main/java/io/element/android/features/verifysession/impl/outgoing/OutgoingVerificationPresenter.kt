/*
 * Runs the outgoing verification as a Compose presenter holding one step. While composed, an
 * anonymous delegate on the verification controller moves the step on the controller's callbacks.
 * The view's events call the controller and set the step they expect next. A controller failure
 * and any thrown call both end in Canceled. Reset returns to Initial without touching the
 * controller.
 */
package io.element.android.features.verifysession.impl.outgoing

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import io.element.android.features.verifysession.impl.outgoing.OutgoingVerificationStateMachine.State
import io.element.android.libraries.architecture.Presenter
import io.element.android.libraries.matrix.impl.verification.RustSessionVerificationService
import org.gallarel.rustcomponents.sdk.SessionVerificationControllerDelegate
import org.gallarel.rustcomponents.sdk.SessionVerificationData
import org.gallarel.rustcomponents.sdk.SessionVerificationRequestDetails
import timber.log.Timber

/**
 * Verifies this session from another session of the account: request, wait for the other side to
 * accept, compare emojis, confirm. The controller's answers move the steps on; while the screen is
 * shown it is the controller's delegate.
 */
class OutgoingVerificationPresenter(
    private val sessionVerificationService: RustSessionVerificationService,
) : Presenter<OutgoingVerificationState> {
    /** Builds the presenter of one verification screen. */
    interface Factory {
        fun create(): OutgoingVerificationPresenter

        /** The graph's form of the factory (its class is `OutgoingVerificationPresenter$Factory$Impl`). */
        typealias Impl = `OutgoingVerificationPresenter$Factory$Impl`
    }

    @Composable
    override fun present(): OutgoingVerificationState {
        val controller = sessionVerificationService.verificationController
        var step by remember { mutableStateOf<State>(State.Initial) }

        // Keyed on the controller, so a new controller instance gets the delegate and the old one
        // is cleared first.
        DisposableEffect(controller) {
            controller.setDelegate(object : SessionVerificationControllerDelegate {
                // A request arriving from elsewhere is ignored by this screen.
                override fun didReceiveVerificationRequest(details: SessionVerificationRequestDetails) = Unit
                override fun didAcceptVerificationRequest() {
                    step = State.VerificationRequestAccepted
                }
                // The callback and the StartSasVerification event land on the same step, so either
                // order leaves StartingSasVerification.
                override fun didStartSasVerification() {
                    step = State.StartingSasVerification
                }
                override fun didReceiveVerificationData(data: SessionVerificationData) {
                    step = State.SasVerificationStarted(data)
                }
                // Failure maps to Canceled here, whereas the incoming presenter keeps a separate
                // Failure step.
                override fun didFail() {
                    step = State.Canceled
                }
                override fun didCancel() {
                    step = State.Canceled
                }
                override fun didFinish() {
                    step = State.Completed
                }
            })
            // Without this, callbacks arriving after the screen leaves would still write into this
            // presenter's step.
            onDispose { controller.setDelegate(null) }
        }

        fun handle(event: OutgoingVerificationViewEvent) {
            runCatching {
                when (event) {
                    OutgoingVerificationViewEvent.RequestVerification -> {
                        // The step changes before the call; if requestDeviceVerification throws,
                        // onFailure overwrites it with Canceled.
                        step = State.RequestingVerification
                        controller.requestDeviceVerification()
                    }
                    OutgoingVerificationViewEvent.StartSasVerification -> {
                        step = State.StartingSasVerification
                        controller.startSasVerification()
                    }
                    OutgoingVerificationViewEvent.ConfirmVerification -> {
                        // Confirm acts only while emojis are shown; from any other step it returns
                        // without a controller call. The same emoji data is carried into Replying
                        // with accept set to true.
                        val current = step as? State.SasVerificationStarted ?: return
                        step = State.Verifying.Replying(current.data, accept = true)
                        controller.approveVerification()
                    }
                    OutgoingVerificationViewEvent.DeclineVerification -> {
                        controller.declineVerification()
                        step = State.Canceled
                    }
                    // Reset is local only: no controller call is made, so it does not cancel a
                    // request already sent.
                    OutgoingVerificationViewEvent.Reset -> step = State.Initial
                }
            }.onFailure {
                Timber.w(it, "Session verification failed")
                step = State.Canceled
            }
        }

        // eventSink is a fresh local function reference each composition. It reads the current
        // step through the delegate.
        return OutgoingVerificationState(step = step, eventSink = ::handle)
    }
}
