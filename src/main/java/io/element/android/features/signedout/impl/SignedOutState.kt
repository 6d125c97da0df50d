package io.element.android.features.signedout.impl

/** The signed-out screen: the session the server ended, and what the user can do about it. */
data class SignedOutState(
    val sessionId: String,
    val eventSink: (SignedOutEvents) -> Unit,
)
