// Stand-in for the call engine's binding (org.gallarel.rtc): the native media engine and SFU are absent here.
// Converter of FfiParticipant in the binding's byte layout.
package org.gallarel.rtc

import java.nio.ByteBuffer

object FfiConverterTypeFfiParticipant : FfiConverterRustBuffer<FfiParticipant> {
    override fun allocationSize(value: FfiParticipant): ULong =
        sizeOf(value.memberId) + sizeOf(value.userId) + sizeOfOptional(value.deviceId) + sizeOfOptional(value.application)

    override fun write(value: FfiParticipant, buf: ByteBuffer) {
        buf.putString(value.memberId)
        buf.putString(value.userId)
        buf.putOptionalString(value.deviceId)
        buf.putOptionalString(value.application)
    }

    override fun read(buf: ByteBuffer): FfiParticipant =
        FfiParticipant(buf.getString(), buf.getString(), buf.getOptionalString(), buf.getOptionalString())
}
