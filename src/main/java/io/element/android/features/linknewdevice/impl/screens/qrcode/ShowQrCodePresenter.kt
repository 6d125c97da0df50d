package io.element.android.features.linknewdevice.impl.screens.qrcode

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.produceState
import io.element.android.features.linknewdevice.impl.LinkNewMobileHandler
import io.element.android.features.logout.impl.LogoutNode
import io.element.android.libraries.architecture.Presenter
import io.element.android.libraries.matrix.api.linknewdevice.LinkMobileStep

/**
 * The QR code the new phone scans, which [handler] makes when the screen shows; the step goes on
 * to the number once the phone scanned it.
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
        LaunchedEffect(Unit) { handler.start() }
        val step by handler.linkMobileStep.collectAsState()
        // The code stays shown once the phone scanned it.
        val data by produceState<String?>(null) {
            handler.linkMobileStep.collect { (it as? LinkMobileStep.QrReady)?.let { ready -> value = ready.data } }
        }
        return ShowQrCodeState(qrCodeData = data, onScanned = onScanned.takeIf { step is LinkMobileStep.QrScanned })
    }
}

/** The QR code screen presenter's factory, over the graph's one-slot holder of the mobile handler's provider. */
class `ShowQrCodePresenter$Factory$Impl`(
    private val delegateFactory: LogoutNode.MetroFactory,
) : ShowQrCodePresenter.Factory {
    override fun create(onScanned: () -> Unit) =
        ShowQrCodePresenter(onScanned, delegateFactory.presenterFactory.invoke() as LinkNewMobileHandler)
}
