package io.element.android.features.linknewdevice.impl.screens.qrcode

/** What the phone must scan, and whether the step may go on to the number. */
data class ShowQrCodeState(
    val qrCodeData: String,
    val onScanned: () -> Unit,
)
