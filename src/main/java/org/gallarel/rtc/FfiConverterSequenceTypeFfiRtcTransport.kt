/*
 * Packs and unpacks List<FfiRtcTransport> as a count prefix followed by elements encoded by
 * FfiConverterTypeFfiRtcTransport, in list order.
 */
package org.gallarel.rtc

import java.nio.ByteBuffer

public object FfiConverterSequenceTypeFfiRtcTransport : FfiConverterRustBuffer<List<FfiRtcTransport>> {
    override fun read(buf: ByteBuffer): List<FfiRtcTransport> {
        val len = buf.getInt()
        return List<FfiRtcTransport>(len) {
            FfiConverterTypeFfiRtcTransport.read(buf)
        }
    }

    override fun allocationSize(value: List<FfiRtcTransport>): ULong {
        val sizeForLength = 4UL
        val sizeForItems = value.sumOf { FfiConverterTypeFfiRtcTransport.allocationSize(it) }
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<FfiRtcTransport>, buf: ByteBuffer) {
        buf.putInt(value.size)
        // Elements are written in list order, which is the index order List(len) uses when read
        // rebuilds them, and an empty list writes only the count.
        value.forEach {
            FfiConverterTypeFfiRtcTransport.write(it, buf)
        }
    }
}
