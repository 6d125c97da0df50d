package io.element.android.features.linknewdevice.impl.screens.qrcode

/** What the phone must scan (null while it is made), and the way on to the number once the phone scanned it. */
data class ShowQrCodeState(
    val qrCodeData: String?,
    val onScanned: (() -> Unit)?,
)
