/*
 * Encodes and decodes a list of FfiEventIn as a 4-byte element count followed by each element in
 * order, handing every element to FfiConverterTypeFfiEventIn.
 */
package org.gallarel.rtc

import java.nio.ByteBuffer

public object FfiConverterSequenceTypeFfiEventIn : FfiConverterRustBuffer<List<FfiEventIn>> {
    override fun read(buf: ByteBuffer): List<FfiEventIn> {
        val len = buf.getInt()
        // Each element is read in turn from the current buffer position, so the list keeps the
        // order write used.
        return List<FfiEventIn>(len) {
            FfiConverterTypeFfiEventIn.read(buf)
        }
    }

    override fun allocationSize(value: List<FfiEventIn>): ULong {
        val sizeForLength = 4UL
        val sizeForItems = value.sumOf { FfiConverterTypeFfiEventIn.allocationSize(it) }
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<FfiEventIn>, buf: ByteBuffer) {
        buf.putInt(value.size)
        value.forEach {
            FfiConverterTypeFfiEventIn.write(it, buf)
        }
    }
}
