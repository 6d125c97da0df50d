// Stand-in for the chat SDK's native binding layer (no native library here): the converter
// contract that the generated binding files implement, writing values into a RustBuffer.
package org.gallarel.rustcomponents.sdk

import java.nio.ByteBuffer

interface FfiConverterRustBuffer<KotlinType> {
    fun allocationSize_I7RO_PI(value: KotlinType): Long

    fun write(value: KotlinType, buf: ByteBuffer)

    fun read(buf: ByteBuffer): KotlinType

    fun liftFromRustBuffer(rbuf: RustBuffer.ByValue): KotlinType
}
