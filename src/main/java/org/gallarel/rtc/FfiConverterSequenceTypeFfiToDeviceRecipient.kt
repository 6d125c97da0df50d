/*
 * Encodes a list of FfiToDeviceRecipient as a 4-byte count followed by its elements in list order,
 * each one through FfiConverterTypeFfiToDeviceRecipient. The three methods share that layout.
 */
package org.gallarel.rtc

import java.nio.ByteBuffer

/**
 * @suppress
 */
public object FfiConverterSequenceTypeFfiToDeviceRecipient: FfiConverterRustBuffer<List<FfiToDeviceRecipient>> {
    override fun read(buf: ByteBuffer): List<FfiToDeviceRecipient> {
        val len = buf.getInt()
        return List<FfiToDeviceRecipient>(len) {
            FfiConverterTypeFfiToDeviceRecipient.read(buf)
        }
    }

    override fun allocationSize(value: List<FfiToDeviceRecipient>): ULong {
        val sizeForLength = 4UL
        // Item sizes are summed one by one, so an empty list gives just the 4-byte count.
        val sizeForItems = value.map { FfiConverterTypeFfiToDeviceRecipient.allocationSize(it) }.sum()
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<FfiToDeviceRecipient>, buf: ByteBuffer) {
        buf.putInt(value.size)
        value.forEach {
            FfiConverterTypeFfiToDeviceRecipient.write(it, buf)
        }
    }
}
