// Stand-in for the call engine's binding (org.gallarel.rtc): the native media engine and SFU are absent here.
// Converter contract of the binding: values written to and read from a byte buffer.
package org.gallarel.rtc

import java.nio.ByteBuffer

interface FfiConverterRustBuffer<KotlinType> {
    fun allocationSize(value: KotlinType): ULong

    fun write(value: KotlinType, buf: ByteBuffer)

    fun read(buf: ByteBuffer): KotlinType
}
