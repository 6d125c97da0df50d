/*
 * Converts a list of FfiTileId to and from a buffer as a 4-byte element count, then each element
 * through FfiConverterTypeFfiTileId, in list order.
 */
package org.gallarel.rtc

import java.nio.ByteBuffer

/**
 * @suppress
 */
public object FfiConverterSequenceTypeFfiTileId: FfiConverterRustBuffer<List<FfiTileId>> {
    override fun read(buf: ByteBuffer): List<FfiTileId> {
        val len = buf.getInt()
        // Each builder call consumes one element, so the written order is kept.
        return List<FfiTileId>(len) {
            FfiConverterTypeFfiTileId.read(buf)
        }
    }

    override fun allocationSize(value: List<FfiTileId>): ULong {
        val sizeForLength = 4UL
        val sizeForItems = value.map { FfiConverterTypeFfiTileId.allocationSize(it) }.sum()
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<FfiTileId>, buf: ByteBuffer) {
        buf.putInt(value.size)
        value.forEach {
            FfiConverterTypeFfiTileId.write(it, buf)
        }
    }
}
