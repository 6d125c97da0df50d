// Stand-in for the chat SDK's native binding layer: lowering a value into a freshly allocated
// RustBuffer and lifting it back (the buffer is always freed after the lift).
package org.gallarel.rustcomponents.sdk

import java.nio.ByteOrder

object `FfiConverterRustBuffer$DefaultImpls` {
    @JvmStatic
    fun <T> lowerIntoRustBuffer(converter: FfiConverterRustBuffer<T>, value: T): RustBuffer.ByValue {
        val rbuf = `RustBuffer$Companion`.alloc(converter.allocationSize_I7RO_PI(value))
        try {
            val bb = rbuf.data!!.getByteBuffer(0, rbuf.capacity).order(ByteOrder.BIG_ENDIAN)
            converter.write(value, bb)
            rbuf.writeField("len", bb.position().toLong())
            return rbuf
        } catch (e: Throwable) {
            `RustBuffer$Companion`.`free$sdk_android_release`(rbuf)
            throw e
        }
    }

    @JvmStatic
    fun <T> liftFromRustBuffer(converter: FfiConverterRustBuffer<T>, rbuf: RustBuffer.ByValue): T {
        val bb = rbuf.asByteBuffer()!!
        try {
            val value = converter.read(bb)
            check(!bb.hasRemaining()) { "junk remaining in buffer after lifting, something is very wrong!!" }
            return value
        } finally {
            `RustBuffer$Companion`.`free$sdk_android_release`(rbuf)
        }
    }
}
