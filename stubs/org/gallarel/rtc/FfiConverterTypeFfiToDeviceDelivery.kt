// Stand-in for the call engine's binding (org.gallarel.rtc): the native media engine and SFU are absent here.
// Converter of FfiToDeviceDelivery in the binding's byte layout.
package org.gallarel.rtc

import java.nio.ByteBuffer

object FfiConverterTypeFfiToDeviceDelivery : FfiConverterRustBuffer<FfiToDeviceDelivery> {
    override fun allocationSize(value: FfiToDeviceDelivery): ULong =
        sizeOf(value.userId) + sizeOf(value.deviceId) + sizeOfOptional(value.error)

    override fun write(value: FfiToDeviceDelivery, buf: ByteBuffer) {
        buf.putString(value.userId)
        buf.putString(value.deviceId)
        buf.putOptionalString(value.error)
    }

    override fun read(buf: ByteBuffer): FfiToDeviceDelivery =
        FfiToDeviceDelivery(buf.getString(), buf.getString(), buf.getOptionalString())
}
