package io.element.android.libraries.dateformatter.impl

import io.element.android.services.toolbox.impl.strings.AndroidStringProvider

/**
 * The full form of a timestamp: its day and its time ("Yesterday 10:15", "16 Dec 2025 10:15"),
 * or, without [format]'s useRelative, the locale's whole date and time.
 *
 * The graph builds it through the merged factory [MetroFactory] (id 0).
 */
class DateFormatterFull(
    private val stringProvider: AndroidStringProvider,
    private val localDateTimeProvider: LocalDateTimeProvider,
    private val dateFormatters: DateFormatters,
    private val dateFormatterDay: DateFormatterDay,
) {
    fun format(timestamp: Long, useRelative: Boolean): String {
        val date = localDateTimeProvider.providesFromTimestamp(timestamp)
        if (!useRelative) return dateFormatters.formatDateWithFullFormat(date)
        return "${dateFormatterDay.format(timestamp, true)} ${dateFormatters.formatTime(date)}"
    }

    typealias MetroFactory = `DateFormatterFull$MetroFactory`
}
