// Stand-in for the call engine's binding (org.gallarel.rtc): the native media engine and SFU are absent here.
// Converter of FfiMscRequirement in the binding's byte layout.
package org.gallarel.rtc

import java.nio.ByteBuffer

object FfiConverterTypeFfiMscRequirement : FfiConverterRustBuffer<FfiMscRequirement> {
    override fun allocationSize(value: FfiMscRequirement): ULong = sizeOf(value.msc) + sizeOf(value.description)

    override fun write(value: FfiMscRequirement, buf: ByteBuffer) {
        buf.putString(value.msc)
        buf.putString(value.description)
    }

    override fun read(buf: ByteBuffer): FfiMscRequirement = FfiMscRequirement(buf.getString(), buf.getString())
}
