// Stand-in for the call engine's binding (org.gallarel.rtc): the native media engine and SFU are absent here.
// Byte layout shared by the record converters: strings as 4-byte length plus UTF-8, optionals with a 1-byte tag.
package org.gallarel.rtc

import java.nio.ByteBuffer

internal fun sizeOf(value: String): ULong = 4uL + value.toByteArray(Charsets.UTF_8).size.toULong()

internal fun sizeOfOptional(value: String?): ULong = 1uL + (value?.let { sizeOf(it) } ?: 0uL)

internal fun ByteBuffer.putString(value: String) {
    val bytes = value.toByteArray(Charsets.UTF_8)
    putInt(bytes.size)
    put(bytes)
}

internal fun ByteBuffer.getString(): String {
    val bytes = ByteArray(getInt())
    get(bytes)
    return String(bytes, Charsets.UTF_8)
}

internal fun ByteBuffer.putOptionalString(value: String?) {
    put(if (value == null) 0 else 1)
    if (value != null) putString(value)
}

internal fun ByteBuffer.getOptionalString(): String? = if (get().toInt() == 0) null else getString()

internal fun ByteBuffer.putBoolean(value: Boolean) {
    put(if (value) 1 else 0)
}

internal fun ByteBuffer.getBoolean(): Boolean = get().toInt() != 0
