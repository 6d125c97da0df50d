package io.element.android.features.verifysession.impl.outgoing

import io.element.android.features.share.impl.ShareNode
import io.element.android.libraries.matrix.impl.verification.RustSessionVerificationService

/**
 * The outgoing verification presenter's factory. The graph hands it the session's verification
 * service provider in the first slot of a two-slot holder (the second holds the encryption service,
 * which the presenter does not read).
 */
class `OutgoingVerificationPresenter$Factory$Impl`(
    private val delegateFactory: ShareNode.MetroFactory,
) : OutgoingVerificationPresenter.Factory {
    override fun create(): OutgoingVerificationPresenter =
        OutgoingVerificationPresenter(delegateFactory.presenterFactory.invoke() as RustSessionVerificationService)
}
