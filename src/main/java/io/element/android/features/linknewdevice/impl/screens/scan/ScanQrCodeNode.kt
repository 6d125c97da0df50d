/*
 * Lets the user enter the computer's QR code data, typed into a text field, and submit it.
 * ScanQrCodeView sends each edit as UpdateData and shows Continue, which sends Submit, once the
 * data is non-empty; ScanQrCodeNode renders the presenter's state and passes back to every
 * Callback plugin.
 */
package io.element.android.features.linknewdevice.impl.screens.scan

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.bumble.appyx.core.modality.BuildContext
import com.bumble.appyx.core.node.Node
import com.bumble.appyx.core.plugin.Plugin
import com.bumble.appyx.core.plugin.plugins
import io.element.android.features.linknewdevice.impl.LinkNewDevicePage
import io.element.android.libraries.designsystem.theme.components.TextField
import ua.tubody.messenger.R

/** Reading the computer's QR code; the code can be typed when the camera cannot read it. */
@Composable
fun ScanQrCodeView(
    state: ScanQrCodeState,
    onBackClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Continue appears only for non-empty data; since the presenter trims each edit, a field of
    // only spaces keeps it hidden.
    LinkNewDevicePage(
        text = stringResource(R.string.screen_link_new_device_scan_qr_code),
        onBack = onBackClick,
        modifier = modifier,
        primaryText = stringResource(R.string.action_continue).takeIf { state.scannedData.isNotEmpty() },
        onPrimary = { state.eventSink(ScanQrCodeEvent.Submit) },
    ) {
        // The field shows the trimmed data, so spaces typed at either end vanish as they are
        // typed.
        TextField(value = state.scannedData, onValueChange = { state.eventSink(ScanQrCodeEvent.UpdateData(it)) }, singleLine = true)
    }
}

/** The scan step of linking a computer. */
class ScanQrCodeNode(
    buildContext: BuildContext,
    plugins: List<Plugin>,
    private val presenter: ScanQrCodePresenter,
) : Node(buildContext, plugins = plugins) {
    interface Callback : Plugin {
        fun onBack()
    }

    @Composable
    override fun View(modifier: Modifier) {
        ScanQrCodeView(state = presenter.present(), onBackClick = { plugins<Callback>().forEach { it.onBack() } }, modifier = modifier)
    }
}
