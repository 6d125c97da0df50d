/*
 * Converts lists of FfiRaisedHand to an int length followed by the elements back to back, with
 * FfiConverterTypeFfiRaisedHand doing the work for each element.
 */
package org.gallarel.rtc

import java.nio.ByteBuffer

public object FfiConverterSequenceTypeFfiRaisedHand : FfiConverterRustBuffer<List<FfiRaisedHand>> {
    override fun read(buf: ByteBuffer): List<FfiRaisedHand> {
        val len = buf.getInt()
        return List<FfiRaisedHand>(len) {
            FfiConverterTypeFfiRaisedHand.read(buf)
        }
    }

    override fun allocationSize(value: List<FfiRaisedHand>): ULong {
        val sizeForLength = 4UL
        val sizeForItems = value.sumOf { FfiConverterTypeFfiRaisedHand.allocationSize(it) }
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<FfiRaisedHand>, buf: ByteBuffer) {
        // The count goes first so read knows how many elements follow.
        buf.putInt(value.size)
        value.forEach {
            FfiConverterTypeFfiRaisedHand.write(it, buf)
        }
    }
}
