package io.element.android.libraries.dateformatter.impl

import android.text.format.DateUtils
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toInstant
import kotlinx.datetime.daysUntil
import kotlinx.datetime.toJavaLocalDateTime
import java.time.format.TextStyle
import java.util.Locale

/**
 * Names the day of a timestamp: with [useRelative], "Today" / "Yesterday" (the platform's words)
 * for the last two days, the weekday within the week, else the date (with the year only when it
 * is not the current one).
 */
class DateFormatterDay(
    private val localDateTimeProvider: LocalDateTimeProvider,
    private val dateFormatters: DateFormatters,
) {
    fun format(timestamp: Long, useRelative: Boolean): String {
        val now = localDateTimeProvider.providesNow()
        val date = localDateTimeProvider.providesFromTimestamp(timestamp)
        if (useRelative) {
            val days = date.date.daysUntil(now.date)
            if (days in 0..1) {
                return DateUtils.getRelativeTimeSpanString(
                    timestamp,
                    now.toInstant(TimeZone.currentSystemDefault()).toEpochMilliseconds(),
                    DateUtils.DAY_IN_MILLIS,
                ).toString()
            }
            if (days in 2..6) {
                return date.toJavaLocalDateTime().dayOfWeek.getDisplayName(TextStyle.FULL, Locale.getDefault())
            }
        }
        return if (date.year == now.year) dateFormatters.formatDateWithMonth(date) else dateFormatters.formatDateWithYear(date)
    }
}
