package io.element.android.libraries.dateformatter.impl

/**
 * The session's date formatter, handed by the graph to the screens that show dates (the room
 * flow, the poll history): it formats with the day and full formatters of this module.
 */
class DefaultDateFormatter(
    val dateFormatterDay: DateFormatterDay,
    val dateFormatterFull: DateFormatterFull,
)
