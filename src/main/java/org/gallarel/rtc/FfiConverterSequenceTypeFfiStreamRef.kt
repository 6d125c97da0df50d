/*
 * Encodes a list of FfiStreamRef as a 4-byte count followed by each element.
 * FfiConverterTypeFfiStreamRef writes and reads each element in list order, so read, write and
 * allocationSize share one layout.
 */
package org.gallarel.rtc

import java.nio.ByteBuffer

/**
 * @suppress
 */
public object FfiConverterSequenceTypeFfiStreamRef: FfiConverterRustBuffer<List<FfiStreamRef>> {
    override fun read(buf: ByteBuffer): List<FfiStreamRef> {
        // A negative count makes List throw IllegalArgumentException.
        val len = buf.getInt()
        return List<FfiStreamRef>(len) {
            FfiConverterTypeFfiStreamRef.read(buf)
        }
    }

    override fun allocationSize(value: List<FfiStreamRef>): ULong {
        val sizeForLength = 4UL
        val sizeForItems = value.map { FfiConverterTypeFfiStreamRef.allocationSize(it) }.sum()
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<FfiStreamRef>, buf: ByteBuffer) {
        buf.putInt(value.size)
        value.forEach {
            FfiConverterTypeFfiStreamRef.write(it, buf)
        }
    }
}
