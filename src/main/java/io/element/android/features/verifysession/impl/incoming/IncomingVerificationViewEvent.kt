package io.element.android.features.verifysession.impl.incoming

/** What the user does with a verification request from another session of the account. */
sealed interface IncomingVerificationViewEvent {
    /** Accepts the request and starts comparing emojis. */
    data object StartVerification : IncomingVerificationViewEvent

    /** Leaves the request unanswered. */
    data object IgnoreVerification : IncomingVerificationViewEvent

    /** The emojis match. */
    data object ConfirmVerification : IncomingVerificationViewEvent

    /** The emojis do not match: the verification is cancelled. */
    data object DeclineVerification : IncomingVerificationViewEvent

    /** Leaves the screen. */
    data object GoBack : IncomingVerificationViewEvent
}
