/*
 * Serializes lists of FfiMscRequirement as a 4-byte count and then the elements in list order,
 * each handled by FfiConverterTypeFfiMscRequirement; read, write and allocationSize share this
 * layout.
 */
package org.gallarel.rtc

import java.nio.ByteBuffer

public object FfiConverterSequenceTypeFfiMscRequirement : FfiConverterRustBuffer<List<FfiMscRequirement>> {
    override fun read(buf: ByteBuffer): List<FfiMscRequirement> {
        val len = buf.getInt()
        return List<FfiMscRequirement>(len) {
            FfiConverterTypeFfiMscRequirement.read(buf)
        }
    }

    override fun allocationSize(value: List<FfiMscRequirement>): ULong {
        // An empty list still takes 4 bytes, and two 10-byte elements give 4 + 20 = 24.
        val sizeForLength = 4UL
        val sizeForItems = value.sumOf { FfiConverterTypeFfiMscRequirement.allocationSize(it) }
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<FfiMscRequirement>, buf: ByteBuffer) {
        buf.putInt(value.size)
        value.forEach {
            FfiConverterTypeFfiMscRequirement.write(it, buf)
        }
    }
}
