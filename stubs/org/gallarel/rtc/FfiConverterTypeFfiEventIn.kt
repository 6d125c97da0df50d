// Stand-in for the call engine's binding (org.gallarel.rtc): the native media engine and SFU are absent here.
// Converter of FfiEventIn in the binding's byte layout.
package org.gallarel.rtc

import java.nio.ByteBuffer

object FfiConverterTypeFfiEventIn : FfiConverterRustBuffer<FfiEventIn> {
    override fun allocationSize(value: FfiEventIn): ULong = sizeOf(value.eventId) + sizeOf(value.sender) +
        sizeOf(value.eventType) + sizeOfOptional(value.stateKey) + sizeOf(value.contentJson)

    override fun write(value: FfiEventIn, buf: ByteBuffer) {
        buf.putString(value.eventId)
        buf.putString(value.sender)
        buf.putString(value.eventType)
        buf.putOptionalString(value.stateKey)
        buf.putString(value.contentJson)
    }

    override fun read(buf: ByteBuffer): FfiEventIn =
        FfiEventIn(buf.getString(), buf.getString(), buf.getString(), buf.getOptionalString(), buf.getString())
}
