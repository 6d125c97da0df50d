/*
 * Moves a list of FfiStreamState through a buffer as a 4-byte element count and then each element
 * in order. Every element is handled by FfiConverterTypeFfiStreamState.
 */
package org.gallarel.rtc

import java.nio.ByteBuffer

/**
 * @suppress
 */
public object FfiConverterSequenceTypeFfiStreamState: FfiConverterRustBuffer<List<FfiStreamState>> {
    override fun read(buf: ByteBuffer): List<FfiStreamState> {
        val len = buf.getInt()
        return List<FfiStreamState>(len) {
            FfiConverterTypeFfiStreamState.read(buf)
        }
    }

    override fun allocationSize(value: List<FfiStreamState>): ULong {
        // An empty list still needs these 4 bytes for its zero count.
        val sizeForLength = 4UL
        val sizeForItems = value.map { FfiConverterTypeFfiStreamState.allocationSize(it) }.sum()
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<FfiStreamState>, buf: ByteBuffer) {
        buf.putInt(value.size)
        value.forEach {
            FfiConverterTypeFfiStreamState.write(it, buf)
        }
    }
}
