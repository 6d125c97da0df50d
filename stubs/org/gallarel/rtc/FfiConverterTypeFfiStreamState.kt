// Stand-in for the call engine's binding (org.gallarel.rtc): the native media engine and SFU are absent here.
// Converter of FfiStreamState in the binding's byte layout.
package org.gallarel.rtc

import java.nio.ByteBuffer

object FfiConverterTypeFfiStreamState : FfiConverterRustBuffer<FfiStreamState> {
    override fun allocationSize(value: FfiStreamState): ULong = 5uL

    override fun write(value: FfiStreamState, buf: ByteBuffer) {
        buf.putInt(value.kind.ordinal)
        buf.putBoolean(value.muted)
    }

    override fun read(buf: ByteBuffer): FfiStreamState = FfiStreamState(FfiStreamKind.entries[buf.getInt()], buf.getBoolean())
}
