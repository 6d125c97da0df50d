/*
 * Builds three java.time offset formatters lazily, once each on first use, and parses text into a
 * UtcOffset with a chosen formatter, turning java.time parse failures into
 * DateTimeFormatException.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")
@file:JvmName("UtcOffsetJvmFormats")

package kotlinx.datetime

import java.time.DateTimeException
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import java.time.format.DateTimeFormatterBuilder

internal val isoFormat by lazy {
    DateTimeFormatterBuilder()
        .parseCaseInsensitive()
        .appendOffsetId()
        .toFormatter()
}

/**
 * Writes no colons and drops zero minutes and seconds: +05:00 gives +05, +05:30 gives +0530, and
 * zero gives Z.
 */
internal val isoBasicFormat by lazy {
    DateTimeFormatterBuilder()
        .parseCaseInsensitive()
        .appendOffset("+HHmmss", "Z")
        .toFormatter()
}

internal val fourDigitsFormat by lazy {
    DateTimeFormatterBuilder()
        .parseCaseInsensitive()
        .appendOffset("+HHMM", "+0000")
        .toFormatter()
}

internal fun parseWithFormat(input: String, format: DateTimeFormatter): UtcOffset {
    try {
        val jtOffset = format.parse(input, ZoneOffset::from) as ZoneOffset
        return UtcOffset(jtOffset)
    } catch (e: DateTimeException) {
        throw DateTimeFormatException(e)
    }
}
