package io.element.android.features.verifysession.impl.outgoing

/** Where the verification of this session stands, and where the user's actions go. */
data class OutgoingVerificationState(
    val step: OutgoingVerificationStateMachine.State,
    val eventSink: (OutgoingVerificationViewEvent) -> Unit,
)
