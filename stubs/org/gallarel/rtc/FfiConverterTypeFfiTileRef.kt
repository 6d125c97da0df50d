// Stand-in for the call engine's binding (org.gallarel.rtc): the native media engine and SFU are absent here.
// Converter of FfiTileRef in the binding's byte layout.
package org.gallarel.rtc

import java.nio.ByteBuffer

object FfiConverterTypeFfiTileRef : FfiConverterRustBuffer<FfiTileRef> {
    override fun allocationSize(value: FfiTileRef): ULong =
        FfiConverterTypeFfiTileId.allocationSize(value.id) + sizeOf(value.userId) + 1uL

    override fun write(value: FfiTileRef, buf: ByteBuffer) {
        FfiConverterTypeFfiTileId.write(value.id, buf)
        buf.putString(value.userId)
        buf.putBoolean(value.hero)
    }

    override fun read(buf: ByteBuffer): FfiTileRef =
        FfiTileRef(FfiConverterTypeFfiTileId.read(buf), buf.getString(), buf.getBoolean())
}
