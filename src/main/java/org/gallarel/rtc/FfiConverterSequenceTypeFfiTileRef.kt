/*
 * Serializes a list of FfiTileRef as a 4-byte count and then its elements in order, each handled
 * by FfiConverterTypeFfiTileRef.
 */
package org.gallarel.rtc

import java.nio.ByteBuffer

/**
 * @suppress
 */
public object FfiConverterSequenceTypeFfiTileRef: FfiConverterRustBuffer<List<FfiTileRef>> {
    override fun read(buf: ByteBuffer): List<FfiTileRef> {
        val len = buf.getInt()
        return List<FfiTileRef>(len) {
            FfiConverterTypeFfiTileRef.read(buf)
        }
    }

    override fun allocationSize(value: List<FfiTileRef>): ULong {
        val sizeForLength = 4UL
        val sizeForItems = value.map { FfiConverterTypeFfiTileRef.allocationSize(it) }.sum()
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<FfiTileRef>, buf: ByteBuffer) {
        // The count goes first because read needs it to know how many elements follow.
        buf.putInt(value.size)
        value.forEach {
            FfiConverterTypeFfiTileRef.write(it, buf)
        }
    }
}
