package io.element.android.features.verifysession.impl.incoming

import dev.zacsweers.metro.Provider
import io.element.android.libraries.matrix.impl.verification.RustSessionVerificationService
import org.gallarel.rustcomponents.sdk.SessionVerificationRequestDetails

/** The incoming verification presenter's factory, over the session's verification service provider. */
class `IncomingVerificationPresenter$Factory$Impl`(
    private val sessionVerificationService: Provider<*>,
) : IncomingVerificationPresenter.Factory {
    override fun create(request: SessionVerificationRequestDetails, navigator: IncomingVerificationNavigator): IncomingVerificationPresenter =
        IncomingVerificationPresenter(request, navigator, sessionVerificationService.invoke() as RustSessionVerificationService)
}
