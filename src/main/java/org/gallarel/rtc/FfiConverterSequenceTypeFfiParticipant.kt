/*
 * Maps a List<FfiParticipant> to and from a byte buffer as an int count followed by each
 * participant, read and written through FfiConverterTypeFfiParticipant.
 */
package org.gallarel.rtc

import java.nio.ByteBuffer

public object FfiConverterSequenceTypeFfiParticipant : FfiConverterRustBuffer<List<FfiParticipant>> {
    override fun read(buf: ByteBuffer): List<FfiParticipant> {
        // A negative count makes the List constructor throw before any element is read.
        val len = buf.getInt()
        return List<FfiParticipant>(len) {
            FfiConverterTypeFfiParticipant.read(buf)
        }
    }

    override fun allocationSize(value: List<FfiParticipant>): ULong {
        val sizeForLength = 4UL
        val sizeForItems = value.sumOf { FfiConverterTypeFfiParticipant.allocationSize(it) }
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<FfiParticipant>, buf: ByteBuffer) {
        buf.putInt(value.size)
        value.forEach {
            FfiConverterTypeFfiParticipant.write(it, buf)
        }
    }
}
