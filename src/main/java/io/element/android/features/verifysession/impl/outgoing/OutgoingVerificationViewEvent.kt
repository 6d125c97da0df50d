package io.element.android.features.verifysession.impl.outgoing

/** What the user does on the screen verifying this session from another one. */
sealed interface OutgoingVerificationViewEvent {
    /** Asks the other sessions of the account to verify this one. */
    data object RequestVerification : OutgoingVerificationViewEvent

    /** Once the other session accepted: compares emojis. */
    data object StartSasVerification : OutgoingVerificationViewEvent

    /** The emojis match. */
    data object ConfirmVerification : OutgoingVerificationViewEvent

    /** The emojis do not match, or the user stops: the verification is cancelled. */
    data object DeclineVerification : OutgoingVerificationViewEvent

    /** After a cancel or failure: back to the start. */
    data object Reset : OutgoingVerificationViewEvent
}
