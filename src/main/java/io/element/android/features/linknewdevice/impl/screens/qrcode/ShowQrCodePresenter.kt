package io.element.android.features.linknewdevice.impl.screens.qrcode

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import io.element.android.features.linknewdevice.impl.LinkNewMobileHandler
import io.element.android.features.logout.impl.LogoutNode
import io.element.android.libraries.architecture.Presenter
import java.util.UUID

/**
 * The QR code the new phone scans: a fresh rendezvous id for this attempt. Showing it starts the
 * handler's timer.
 */
class ShowQrCodePresenter(
    private val onScanned: () -> Unit,
    private val handler: LinkNewMobileHandler,
) : Presenter<ShowQrCodeState> {
    fun interface Factory {
        fun create(onScanned: () -> Unit): ShowQrCodePresenter

        /** The graph's form of the factory (its class is `ShowQrCodePresenter$Factory$Impl`). */
        typealias Impl = `ShowQrCodePresenter$Factory$Impl`
    }

    @Composable
    override fun present(): ShowQrCodeState {
        val data = remember { "tubody-link:" + UUID.randomUUID() }
        LaunchedEffect(Unit) { handler.startTimer() }
        return ShowQrCodeState(qrCodeData = data, onScanned = onScanned)
    }
}

/** The QR code screen presenter's factory, over the graph's one-slot holder of the mobile handler's provider. */
class `ShowQrCodePresenter$Factory$Impl`(
    private val delegateFactory: LogoutNode.MetroFactory,
) : ShowQrCodePresenter.Factory {
    override fun create(onScanned: () -> Unit) =
        ShowQrCodePresenter(onScanned, delegateFactory.presenterFactory.invoke() as LinkNewMobileHandler)
}
