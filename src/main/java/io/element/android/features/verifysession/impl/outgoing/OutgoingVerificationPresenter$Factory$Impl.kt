package io.element.android.features.verifysession.impl.outgoing

import dev.zacsweers.metro.Provider
import io.element.android.libraries.matrix.impl.verification.RustSessionVerificationService

/** The outgoing verification presenter's factory, over the session's verification service provider. */
class `OutgoingVerificationPresenter$Factory$Impl`(
    private val sessionVerificationService: Provider<*>,
) : OutgoingVerificationPresenter.Factory {
    override fun create(): OutgoingVerificationPresenter =
        OutgoingVerificationPresenter(sessionVerificationService.invoke() as RustSessionVerificationService)
}
