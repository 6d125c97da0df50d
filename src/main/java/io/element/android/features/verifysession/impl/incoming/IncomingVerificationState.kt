package io.element.android.features.verifysession.impl.incoming

import org.gallarel.rustcomponents.sdk.SessionVerificationRequestDetails

/** The request being answered, its step, and where the user's actions go. */
data class IncomingVerificationState(
    val request: SessionVerificationRequestDetails,
    val step: IncomingVerificationStateMachine.State,
    val eventSink: (IncomingVerificationViewEvent) -> Unit,
)
