package io.element.android.features.verifysession.impl.incoming

import dev.zacsweers.metro.Provider
import io.element.android.libraries.matrix.impl.verification.RustSessionVerificationService
import org.gallarel.rustcomponents.sdk.SessionVerificationRequestDetails
import retrofit2.RetrofitMerged

/**
 * The incoming verification presenter's factory. The graph hands it a six-slot holder: the session
 * scope, the verification service (second slot), the session id, the session store, the
 * verification-state factory and the date formatter; the presenter reads the verification service.
 */
class `IncomingVerificationPresenter$Factory$Impl`(
    private val delegateFactory: RetrofitMerged,
) : IncomingVerificationPresenter.Factory {
    override fun create(request: SessionVerificationRequestDetails, navigator: IncomingVerificationNavigator): IncomingVerificationPresenter =
        IncomingVerificationPresenter(
            request,
            navigator,
            (delegateFactory.callFactory as Provider<*>).invoke() as RustSessionVerificationService,
        )
}
