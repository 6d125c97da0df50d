package io.element.android.libraries.matrix.api.linknewdevice

/** Sends the check code that the other device shows back to it, once its QR code was scanned. */
fun interface CheckCodeSender {
    fun send(code: Int)
}
