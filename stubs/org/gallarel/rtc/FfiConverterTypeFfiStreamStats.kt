// Stand-in for the call engine's binding (org.gallarel.rtc): the native media engine and SFU are absent here.
// Converter of FfiStreamStats in the binding's byte layout.
package org.gallarel.rtc

import java.nio.ByteBuffer

object FfiConverterTypeFfiStreamStats : FfiConverterRustBuffer<FfiStreamStats> {
    override fun allocationSize(value: FfiStreamStats): ULong = FfiConverterTypeFfiStreamRef.allocationSize(value.stream) + 80uL

    override fun write(value: FfiStreamStats, buf: ByteBuffer) {
        FfiConverterTypeFfiStreamRef.write(value.stream, buf)
        with(value.receive) {
            buf.putLong(packetsReceived.toLong())
            buf.putLong(packetsLost)
            buf.putLong(bytesReceived.toLong())
            buf.putDouble(jitter)
            buf.putLong(framesDecoded.toLong())
            buf.putLong(framesDropped.toLong())
            buf.putLong(totalSamplesReceived.toLong())
            buf.putLong(concealedSamples.toLong())
            buf.putLong(silentConcealedSamples.toLong())
            buf.putLong(concealmentEvents.toLong())
        }
    }

    override fun read(buf: ByteBuffer): FfiStreamStats = FfiStreamStats(
        FfiConverterTypeFfiStreamRef.read(buf),
        FfiReceiveStats(
            buf.getLong().toULong(),
            buf.getLong(),
            buf.getLong().toULong(),
            buf.getDouble(),
            buf.getLong().toULong(),
            buf.getLong().toULong(),
            buf.getLong().toULong(),
            buf.getLong().toULong(),
            buf.getLong().toULong(),
            buf.getLong().toULong(),
        ),
    )
}
