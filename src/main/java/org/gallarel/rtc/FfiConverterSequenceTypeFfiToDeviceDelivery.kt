/*
 * Carries a list of FfiToDeviceDelivery across a buffer as a 4-byte element count followed by each
 * element. FfiConverterTypeFfiToDeviceDelivery encodes and decodes the elements in order.
 */
package org.gallarel.rtc

import java.nio.ByteBuffer

/**
 * @suppress
 */
public object FfiConverterSequenceTypeFfiToDeviceDelivery: FfiConverterRustBuffer<List<FfiToDeviceDelivery>> {
    override fun read(buf: ByteBuffer): List<FfiToDeviceDelivery> {
        // The count is read before any element and sets exactly how many element reads follow.
        val len = buf.getInt()
        return List<FfiToDeviceDelivery>(len) {
            FfiConverterTypeFfiToDeviceDelivery.read(buf)
        }
    }

    override fun allocationSize(value: List<FfiToDeviceDelivery>): ULong {
        val sizeForLength = 4UL
        val sizeForItems = value.map { FfiConverterTypeFfiToDeviceDelivery.allocationSize(it) }.sum()
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<FfiToDeviceDelivery>, buf: ByteBuffer) {
        buf.putInt(value.size)
        value.forEach {
            FfiConverterTypeFfiToDeviceDelivery.write(it, buf)
        }
    }
}
