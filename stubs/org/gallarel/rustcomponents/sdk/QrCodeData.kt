// Stand-in for the chat SDK's QR login: the data of a login QR code (the "MATRIX" prefix, version
// 2, intent, 32-byte public key, rendezvous URL and, for a new device, the server name).
package org.gallarel.rustcomponents.sdk

import java.nio.ByteBuffer
import java.nio.charset.StandardCharsets

class QrCodeData(private val handle: Long) : Disposable, AutoCloseable {
    private val data: Decoded get() = UniffiLib.INSTANCE.lookup(handle)

    fun serverName(): String? = data.serverName

    fun rendezvousUrl(): String = data.rendezvousUrl

    override fun destroy() = UniffiLib.INSTANCE.free(handle)

    override fun close() = destroy()

    internal class Decoded(val intent: Int, val publicKey: ByteArray, val rendezvousUrl: String, val serverName: String?)

    companion object {
        private val PREFIX = "MATRIX".toByteArray(StandardCharsets.US_ASCII)

        internal fun decode(bytes: ByteArray): Decoded {
            fun fail(message: String): Nothing = throw UniffiLib.CallError(
                `FfiConverterRustBuffer$DefaultImpls`.lowerIntoRustBuffer(QrCodeDecodeException.Converter, QrCodeDecodeException.Crypto(message)),
            )
            val buf = ByteBuffer.wrap(bytes)
            try {
                val prefix = ByteArray(PREFIX.size).also { buf.get(it) }
                if (!prefix.contentEquals(PREFIX)) fail("invalid prefix")
                if (buf.get().toInt() != 2) fail("unsupported version")
                val intent = buf.get().toInt()
                if (intent != 0 && intent != 1) fail("invalid intent $intent")
                val key = ByteArray(32).also { buf.get(it) }
                val url = ByteArray(buf.getShort().toInt() and 0xFFFF).also { buf.get(it) }.toString(StandardCharsets.UTF_8)
                val server = if (intent == 1) ByteArray(buf.getShort().toInt() and 0xFFFF).also { buf.get(it) }.toString(StandardCharsets.UTF_8) else null
                return Decoded(intent, key, url, server)
            } catch (e: java.nio.BufferUnderflowException) {
                fail("QR code data is too short")
            }
        }
    }
}
