package io.element.android.libraries.matrix.api.linknewdevice

/** The steps of linking a new desktop device by scanning the QR code it shows. */
sealed interface LinkDesktopStep {
    /** The scanned code is not one of a device to link; [error] tells why. */
    data class InvalidQrCode(val error: String) : LinkDesktopStep
}
