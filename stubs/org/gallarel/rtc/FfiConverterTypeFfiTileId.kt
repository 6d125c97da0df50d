// Stand-in for the call engine's binding (org.gallarel.rtc): the native media engine and SFU are absent here.
// Converter of FfiTileId in the binding's byte layout.
package org.gallarel.rtc

import java.nio.ByteBuffer

object FfiConverterTypeFfiTileId : FfiConverterRustBuffer<FfiTileId> {
    override fun allocationSize(value: FfiTileId): ULong = sizeOf(value.memberId) + 4uL

    override fun write(value: FfiTileId, buf: ByteBuffer) {
        buf.putString(value.memberId)
        buf.putInt(value.kind.ordinal)
    }

    override fun read(buf: ByteBuffer): FfiTileId = FfiTileId(buf.getString(), FfiTileKind.entries[buf.getInt()])
}
