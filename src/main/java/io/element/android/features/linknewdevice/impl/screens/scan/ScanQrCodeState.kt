package io.element.android.features.linknewdevice.impl.screens.scan

/** The code read from the computer's QR code (typed when no camera reads it), and where it goes. */
data class ScanQrCodeState(
    val scannedData: String,
    val eventSink: (ScanQrCodeEvent) -> Unit,
)

sealed interface ScanQrCodeEvent {
    data class UpdateData(val data: String) : ScanQrCodeEvent

    data object Submit : ScanQrCodeEvent
}
