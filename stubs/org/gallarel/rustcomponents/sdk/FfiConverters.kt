// Stand-in for the chat SDK's native binding layer: converters of the plain types (strings, byte
// arrays, optional values) in the buffer form: 4-byte length prefixes, 1-byte presence flags.
package org.gallarel.rustcomponents.sdk

import java.nio.ByteBuffer
import java.nio.CharBuffer
import java.nio.charset.CodingErrorAction
import java.nio.charset.StandardCharsets

/**
 * Each converter writes a value at the buffer's current position and reads it back in the same
 * order. The optional converters write the flag byte and then hand the value to the plain
 * converter. allocationSize_I7RO_PI is only an upper bound, for example 3 bytes per UTF-16 char
 * for a string, because lowering records how many bytes were actually written. Lifting goes
 * through FfiConverterRustBuffer$DefaultImpls, which frees the buffer afterwards.
 */
object FfiConverterString : FfiConverterRustBuffer<String> {
    override fun allocationSize_I7RO_PI(value: String): Long = 4L + value.length * 3L

    override fun write(value: String, buf: ByteBuffer) {
        val encoder = StandardCharsets.UTF_8.newEncoder().onMalformedInput(CodingErrorAction.REPORT)
        val bytes = encoder.encode(CharBuffer.wrap(value))
        buf.putInt(bytes.limit())
        buf.put(bytes)
    }

    override fun read(buf: ByteBuffer): String {
        val bytes = ByteArray(buf.getInt())
        buf.get(bytes)
        return String(bytes, StandardCharsets.UTF_8)
    }

    override fun liftFromRustBuffer(rbuf: RustBuffer.ByValue): String = `FfiConverterRustBuffer$DefaultImpls`.liftFromRustBuffer(this, rbuf)
}

object FfiConverterOptionalString : FfiConverterRustBuffer<String?> {
    override fun allocationSize_I7RO_PI(value: String?): Long = if (value == null) 1L else 1L + FfiConverterString.allocationSize_I7RO_PI(value)

    override fun write(value: String?, buf: ByteBuffer) {
        if (value == null) {
            buf.put(0)
        } else {
            buf.put(1)
            FfiConverterString.write(value, buf)
        }
    }

    override fun read(buf: ByteBuffer): String? = if (buf.get().toInt() == 0) null else FfiConverterString.read(buf)

    override fun liftFromRustBuffer(rbuf: RustBuffer.ByValue): String? = `FfiConverterRustBuffer$DefaultImpls`.liftFromRustBuffer(this, rbuf)
}

object FfiConverterByteArray : FfiConverterRustBuffer<ByteArray> {
    override fun allocationSize_I7RO_PI(value: ByteArray): Long = 4L + value.size

    override fun write(value: ByteArray, buf: ByteBuffer) {
        buf.putInt(value.size)
        buf.put(value)
    }

    override fun read(buf: ByteBuffer): ByteArray {
        val bytes = ByteArray(buf.getInt())
        buf.get(bytes)
        return bytes
    }

    override fun liftFromRustBuffer(rbuf: RustBuffer.ByValue): ByteArray = `FfiConverterRustBuffer$DefaultImpls`.liftFromRustBuffer(this, rbuf)

    fun lowerIntoRustBuffer(value: ByteArray): RustBuffer.ByValue = `FfiConverterRustBuffer$DefaultImpls`.lowerIntoRustBuffer(this, value)
}

object FfiConverterOptionalByteArray : FfiConverterRustBuffer<ByteArray?> {
    override fun allocationSize_I7RO_PI(value: ByteArray?): Long = if (value == null) 1L else 1L + FfiConverterByteArray.allocationSize_I7RO_PI(value)

    override fun write(value: ByteArray?, buf: ByteBuffer) {
        if (value == null) {
            buf.put(0)
        } else {
            buf.put(1)
            FfiConverterByteArray.write(value, buf)
        }
    }

    override fun read(buf: ByteBuffer): ByteArray? = if (buf.get().toInt() == 0) null else FfiConverterByteArray.read(buf)

    override fun liftFromRustBuffer(rbuf: RustBuffer.ByValue): ByteArray? = `FfiConverterRustBuffer$DefaultImpls`.liftFromRustBuffer(this, rbuf)
}

object FfiConverterOptionalUInt : FfiConverterRustBuffer<UInt?> {
    override fun allocationSize_I7RO_PI(value: UInt?): Long = if (value == null) 1L else 5L

    override fun write(value: UInt?, buf: ByteBuffer) {
        if (value == null) {
            buf.put(0)
        } else {
            buf.put(1)
            buf.putInt(value.toInt())
        }
    }

    override fun read(buf: ByteBuffer): UInt? = if (buf.get().toInt() == 0) null else buf.getInt().toUInt()

    override fun liftFromRustBuffer(rbuf: RustBuffer.ByValue): UInt? = `FfiConverterRustBuffer$DefaultImpls`.liftFromRustBuffer(this, rbuf)
}
