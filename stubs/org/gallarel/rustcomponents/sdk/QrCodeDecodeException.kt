// Stand-in for the chat SDK's QR login: why a QR code could not be read, and its buffer form.
package org.gallarel.rustcomponents.sdk

import java.nio.ByteBuffer

sealed class QrCodeDecodeException(message: String) : Exception(message) {
    class Crypto(val error: String) : QrCodeDecodeException(error)

    object ErrorHandler : UniffiRustCallStatusErrorHandler<QrCodeDecodeException> {
        override fun lift(errorBuf: RustBuffer.ByValue): QrCodeDecodeException = Converter.liftFromRustBuffer(errorBuf)
    }

    internal object Converter : FfiConverterRustBuffer<QrCodeDecodeException> {
        override fun allocationSize_I7RO_PI(value: QrCodeDecodeException): Long = 4L + FfiConverterString.allocationSize_I7RO_PI(value.message.orEmpty())

        override fun write(value: QrCodeDecodeException, buf: ByteBuffer) {
            buf.putInt(1)
            FfiConverterString.write(value.message.orEmpty(), buf)
        }

        override fun read(buf: ByteBuffer): QrCodeDecodeException = when (buf.getInt()) {
            1 -> Crypto(FfiConverterString.read(buf))
            else -> throw RuntimeException("invalid error enum value, something is very wrong!!")
        }

        override fun liftFromRustBuffer(rbuf: RustBuffer.ByValue): QrCodeDecodeException = `FfiConverterRustBuffer$DefaultImpls`.liftFromRustBuffer(this, rbuf)
    }
}
