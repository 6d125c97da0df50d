/*
 * Handles List<FfiSendLayerStats> in a buffer as a 4-byte element count, then each entry encoded
 * by FfiConverterTypeFfiSendLayerStats one after another.
 */
package org.gallarel.rtc

import java.nio.ByteBuffer

public object FfiConverterSequenceTypeFfiSendLayerStats : FfiConverterRustBuffer<List<FfiSendLayerStats>> {
    override fun read(buf: ByteBuffer): List<FfiSendLayerStats> {
        val len = buf.getInt()
        return List<FfiSendLayerStats>(len) {
            FfiConverterTypeFfiSendLayerStats.read(buf)
        }
    }

    override fun allocationSize(value: List<FfiSendLayerStats>): ULong {
        val sizeForLength = 4UL
        // The total is 4 plus the size of each element, so three 12-byte entries give 4 + 36 = 40
        // bytes.
        val sizeForItems = value.sumOf { FfiConverterTypeFfiSendLayerStats.allocationSize(it) }
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<FfiSendLayerStats>, buf: ByteBuffer) {
        buf.putInt(value.size)
        value.forEach {
            FfiConverterTypeFfiSendLayerStats.write(it, buf)
        }
    }
}
