package io.element.android.features.verifysession.impl.incoming

import org.gallarel.rustcomponents.sdk.SessionVerificationData

/** The steps of answering another session's verification request. */
object IncomingVerificationStateMachine {
    sealed interface State {
        /** The request is shown; nothing answered yet. */
        data object Initial : State

        /** Accepted; waiting for the emojis. */
        data object AcceptingIncomingVerification : State

        /** The emojis to compare. */
        data class ChallengeReceived(val data: SessionVerificationData) : State

        /** The user confirmed; waiting for the other side. */
        data class AcceptingChallenge(val data: SessionVerificationData) : State

        /** Both sessions confirmed. */
        data object Completed : State

        /** Cancelled by either side. */
        data object Canceled : State

        /** The SDK refused a step. */
        data object Failure : State
    }
}
