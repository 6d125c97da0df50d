package io.element.android.libraries.matrix.api.linknewdevice

/** The steps of linking a new mobile device by showing it a QR code. */
sealed interface LinkMobileStep {
    data object Uninitialized : LinkMobileStep

    data object CreatingQrCode : LinkMobileStep

    /** The QR code [data] is ready to be shown. */
    data class QrReady(val data: String) : LinkMobileStep

    /** The other device scanned the code; the check code it shows goes back through [checkCodeSender]. */
    data class QrScanned(val checkCodeSender: CheckCodeSender) : LinkMobileStep

    data class Error(val errorType: Throwable) : LinkMobileStep
}
