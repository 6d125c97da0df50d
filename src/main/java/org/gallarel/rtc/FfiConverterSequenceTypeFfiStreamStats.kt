/*
 * Reads and writes a list of FfiStreamStats as a 4-byte count followed by the elements in order.
 * allocationSize adds up the same parts that write emits.
 */
package org.gallarel.rtc

import java.nio.ByteBuffer

/**
 * @suppress
 */
public object FfiConverterSequenceTypeFfiStreamStats: FfiConverterRustBuffer<List<FfiStreamStats>> {
    override fun read(buf: ByteBuffer): List<FfiStreamStats> {
        val len = buf.getInt()
        return List<FfiStreamStats>(len) {
            FfiConverterTypeFfiStreamStats.read(buf)
        }
    }

    override fun allocationSize(value: List<FfiStreamStats>): ULong {
        val sizeForLength = 4UL
        // If each item needed 10 bytes, three items would give 4 + 30 = 34.
        val sizeForItems = value.map { FfiConverterTypeFfiStreamStats.allocationSize(it) }.sum()
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<FfiStreamStats>, buf: ByteBuffer) {
        buf.putInt(value.size)
        value.forEach {
            FfiConverterTypeFfiStreamStats.write(it, buf)
        }
    }
}
