/*
 * Holds the code data in remembered Compose state and hands it to the desktop handler on Submit.
 */
package io.element.android.features.linknewdevice.impl.screens.scan

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import io.element.android.features.linknewdevice.impl.LinkNewDesktopHandler
import io.element.android.libraries.architecture.Presenter

/** What was read from the computer's QR code, handed to [handler]. */
class ScanQrCodePresenter(
    private val handler: LinkNewDesktopHandler,
) : Presenter<ScanQrCodeState> {
    @Composable
    override fun present(): ScanQrCodeState {
        var data by remember { mutableStateOf("") }
        // Each edit replaces the data with its trimmed form.
        return ScanQrCodeState(data) { event ->
            when (event) {
                is ScanQrCodeEvent.UpdateData -> data = event.data.trim()
                // Submit sends the data as it stands; the view only offers it for non-empty data.
                ScanQrCodeEvent.Submit -> handler.submit(data)
            }
        }
    }
}
