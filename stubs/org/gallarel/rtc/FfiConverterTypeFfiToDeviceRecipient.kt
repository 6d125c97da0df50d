// Stand-in for the call engine's binding (org.gallarel.rtc): the native media engine and SFU are absent here.
// Converter of FfiToDeviceRecipient in the binding's byte layout.
package org.gallarel.rtc

import java.nio.ByteBuffer

object FfiConverterTypeFfiToDeviceRecipient : FfiConverterRustBuffer<FfiToDeviceRecipient> {
    override fun allocationSize(value: FfiToDeviceRecipient): ULong = sizeOf(value.userId) + sizeOf(value.deviceId)

    override fun write(value: FfiToDeviceRecipient, buf: ByteBuffer) {
        buf.putString(value.userId)
        buf.putString(value.deviceId)
    }

    override fun read(buf: ByteBuffer): FfiToDeviceRecipient = FfiToDeviceRecipient(buf.getString(), buf.getString())
}
