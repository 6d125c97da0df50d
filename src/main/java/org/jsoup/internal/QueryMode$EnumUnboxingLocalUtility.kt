package org.jsoup.internal

import java.nio.ByteBuffer
import java.nio.CharBuffer
import java.nio.charset.CharsetEncoder
import java.nio.charset.CodingErrorAction

/**
 * Outlined helpers that the minifier left in this package for the SDK binding files: string
 * building, buffer sizes and strict UTF-8 encoding.
 */
object `QueryMode$EnumUnboxingLocalUtility` {
    /** Appends [value] and [end] and returns the text. */
    @JvmStatic
    fun m(sb: StringBuilder, value: Any?, end: Char): String = sb.append(value).append(end).toString()

    /** Appends the unsigned [value] in [radix] and [end] and returns the text. */
    @JvmStatic
    fun m(value: Long, radix: Int, sb: StringBuilder, end: Char): String =
        sb.append(java.lang.Long.toUnsignedString(value, radix)).append(end).toString()

    /** Size of a string of [length] chars at [bytesPerChar] plus [prefix], added to [rest]. */
    @JvmStatic
    fun m(length: Int, bytesPerChar: Long, prefix: Long, rest: Long): Long = length * bytesPerChar + prefix + rest

    /** Adds the size [value] to [sizes] as an unsigned number (the sizes are summed as ULongs). */
    @JvmStatic
    fun m(value: Long, sizes: ArrayList<Any?>) {
        sizes.add(value.toULong())
    }

    /** Encodes [value] with [encoder], failing on malformed input as [action] says. */
    @JvmStatic
    fun m(encoder: CharsetEncoder, action: CodingErrorAction, value: String): ByteBuffer =
        encoder.onMalformedInput(action).encode(CharBuffer.wrap(value))
}
