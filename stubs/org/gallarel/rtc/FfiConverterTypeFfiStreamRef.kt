// Stand-in for the call engine's binding (org.gallarel.rtc): the native media engine and SFU are absent here.
// Converter of FfiStreamRef in the binding's byte layout.
package org.gallarel.rtc

import java.nio.ByteBuffer

object FfiConverterTypeFfiStreamRef : FfiConverterRustBuffer<FfiStreamRef> {
    override fun allocationSize(value: FfiStreamRef): ULong = sizeOf(value.memberId) + 4uL

    override fun write(value: FfiStreamRef, buf: ByteBuffer) {
        buf.putString(value.memberId)
        buf.putInt(value.kind.ordinal)
    }

    override fun read(buf: ByteBuffer): FfiStreamRef = FfiStreamRef(buf.getString(), FfiStreamKind.entries[buf.getInt()])
}
