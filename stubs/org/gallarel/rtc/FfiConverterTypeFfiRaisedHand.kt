// Stand-in for the call engine's binding (org.gallarel.rtc): the native media engine and SFU are absent here.
// Converter of FfiRaisedHand in the binding's byte layout.
package org.gallarel.rtc

import java.nio.ByteBuffer

object FfiConverterTypeFfiRaisedHand : FfiConverterRustBuffer<FfiRaisedHand> {
    override fun allocationSize(value: FfiRaisedHand): ULong = sizeOf(value.memberId) + sizeOf(value.userId) + 8uL

    override fun write(value: FfiRaisedHand, buf: ByteBuffer) {
        buf.putString(value.memberId)
        buf.putString(value.userId)
        buf.putLong(value.raisedAtMs.toLong())
    }

    override fun read(buf: ByteBuffer): FfiRaisedHand = FfiRaisedHand(buf.getString(), buf.getString(), buf.getLong().toULong())
}
