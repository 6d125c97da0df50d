// Stand-in for the call engine's binding (org.gallarel.rtc): the native media engine and SFU are absent here.
// Converter of FfiSendLayerStats in the binding's byte layout.
package org.gallarel.rtc

import java.nio.ByteBuffer

object FfiConverterTypeFfiSendLayerStats : FfiConverterRustBuffer<FfiSendLayerStats> {
    override fun allocationSize(value: FfiSendLayerStats): ULong = sizeOf(value.rid) + 37uL

    override fun write(value: FfiSendLayerStats, buf: ByteBuffer) {
        buf.putString(value.rid)
        buf.putInt(value.frameWidth.toInt())
        buf.putInt(value.frameHeight.toInt())
        buf.putDouble(value.framesPerSecond)
        buf.putLong(value.framesEncoded.toLong())
        buf.putLong(value.bytesSent.toLong())
        buf.putBoolean(value.active)
        buf.putInt(value.qualityLimitation.ordinal)
    }

    override fun read(buf: ByteBuffer): FfiSendLayerStats = FfiSendLayerStats(
        buf.getString(),
        buf.getInt().toUInt(),
        buf.getInt().toUInt(),
        buf.getDouble(),
        buf.getLong().toULong(),
        buf.getLong().toULong(),
        buf.getBoolean(),
        FfiQualityLimitation.entries[buf.getInt()],
    )
}
