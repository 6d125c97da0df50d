package io.element.android.features.verifysession.impl.outgoing

import org.gallarel.rustcomponents.sdk.SessionVerificationData

/** The steps of verifying this session from another session of the account. */
object OutgoingVerificationStateMachine {
    sealed interface State {
        /** Nothing asked yet. */
        data object Initial : State

        /** The request went out; waiting for another session to accept. */
        data object RequestingVerification : State

        /** Another session accepted; the emoji comparison can start. */
        data object VerificationRequestAccepted : State

        /** The comparison was asked for; waiting for the emojis. */
        data object StartingSasVerification : State

        /** The emojis to compare with the other session. */
        data class SasVerificationStarted(val data: SessionVerificationData) : State

        /** The user answered the comparison; waiting for the other side. */
        sealed interface Verifying : State {
            val data: SessionVerificationData

            data class Replying(override val data: SessionVerificationData, val accept: Boolean) : Verifying
        }

        /** Both sessions confirmed: this session is verified. */
        data object Completed : State

        /** Cancelled by either side, or failed. */
        data object Canceled : State

        /** The user left. */
        data object Exit : State
    }
}
