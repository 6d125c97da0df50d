/*
 * Hosts the QR code step: the presenter is created with a lambda that tells every Callback plugin
 * the code was scanned, and back tells them onBack.
 */
package io.element.android.features.linknewdevice.impl.screens.qrcode

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.bumble.appyx.core.modality.BuildContext
import com.bumble.appyx.core.node.Node
import com.bumble.appyx.core.plugin.Plugin

/** The QR code step of linking a phone; [Callback] hears when the phone scanned it. */
class ShowQrCodeNode(
    buildContext: BuildContext,
    plugins: List<Plugin>,
    presenterFactory: ShowQrCodePresenter.Factory,
) : Node(buildContext, plugins = plugins) {
    interface Callback : Plugin {
        fun onScanned()
        fun onBack()
    }

    /**
     * The lambda reads the plugins when it is called, not when the presenter is built.
     */
    private val presenter = presenterFactory.create {
        plugins.filterIsInstance<Callback>().forEach { it.onScanned() }
    }

    @Composable
    override fun View(modifier: Modifier) {
        ShowQrCodeView(state = presenter.present(), onBackClick = { plugins.filterIsInstance<Callback>().forEach { it.onBack() } }, modifier = modifier)
    }
}
