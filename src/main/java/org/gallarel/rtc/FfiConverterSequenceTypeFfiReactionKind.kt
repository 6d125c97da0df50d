/*
 * Reads and writes List<FfiReactionKind> as a 4-byte size prefix and then each element through
 * FfiConverterTypeFfiReactionKind, keeping the list order.
 */
package org.gallarel.rtc

import java.nio.ByteBuffer

public object FfiConverterSequenceTypeFfiReactionKind : FfiConverterRustBuffer<List<FfiReactionKind>> {
    override fun read(buf: ByteBuffer): List<FfiReactionKind> {
        val len = buf.getInt()
        return List<FfiReactionKind>(len) {
            FfiConverterTypeFfiReactionKind.read(buf)
        }
    }

    override fun allocationSize(value: List<FfiReactionKind>): ULong {
        val sizeForLength = 4UL
        // Summing the size of each element handles elements of differing encoded length, and the
        // 4UL covers the count written by putInt.
        val sizeForItems = value.sumOf { FfiConverterTypeFfiReactionKind.allocationSize(it) }
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<FfiReactionKind>, buf: ByteBuffer) {
        buf.putInt(value.size)
        value.forEach {
            FfiConverterTypeFfiReactionKind.write(it, buf)
        }
    }
}
