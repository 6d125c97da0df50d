// Stand-in for the call engine's binding (org.gallarel.rtc): the native media engine and SFU are absent here.
// Converter of FfiReactionKind in the binding's byte layout.
package org.gallarel.rtc

import java.nio.ByteBuffer

object FfiConverterTypeFfiReactionKind : FfiConverterRustBuffer<FfiReactionKind> {
    override fun allocationSize(value: FfiReactionKind): ULong = sizeOf(value.name) + sizeOf(value.emoji)

    override fun write(value: FfiReactionKind, buf: ByteBuffer) {
        buf.putString(value.name)
        buf.putString(value.emoji)
    }

    override fun read(buf: ByteBuffer): FfiReactionKind = FfiReactionKind(buf.getString(), buf.getString())
}
