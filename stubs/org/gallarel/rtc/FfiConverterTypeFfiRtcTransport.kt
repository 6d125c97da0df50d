// Stand-in for the call engine's binding (org.gallarel.rtc): the native media engine and SFU are absent here.
// Converter of FfiRtcTransport in the binding's byte layout.
package org.gallarel.rtc

import java.nio.ByteBuffer

object FfiConverterTypeFfiRtcTransport : FfiConverterRustBuffer<FfiRtcTransport> {
    override fun allocationSize(value: FfiRtcTransport): ULong = 4uL + when (value) {
        is FfiRtcTransport.LiveKit ->
            sizeOfOptional(value.url) + sizeOfOptional(value.livekitServiceUrl) + sizeOfOptional(value.serverName)
        is FfiRtcTransport.Unsupported -> sizeOf(value.transportType)
    }

    override fun write(value: FfiRtcTransport, buf: ByteBuffer) {
        when (value) {
            is FfiRtcTransport.LiveKit -> {
                buf.putInt(1)
                buf.putOptionalString(value.url)
                buf.putOptionalString(value.livekitServiceUrl)
                buf.putOptionalString(value.serverName)
            }
            is FfiRtcTransport.Unsupported -> {
                buf.putInt(2)
                buf.putString(value.transportType)
            }
        }
    }

    override fun read(buf: ByteBuffer): FfiRtcTransport = when (val tag = buf.getInt()) {
        1 -> FfiRtcTransport.LiveKit(buf.getOptionalString(), buf.getOptionalString(), buf.getOptionalString())
        2 -> FfiRtcTransport.Unsupported(buf.getString())
        else -> throw RuntimeException("invalid enum value $tag for FfiRtcTransport")
    }
}
