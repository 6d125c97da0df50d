package io.element.android.libraries.dateformatter.impl

import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.toJavaLocalDateTime
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle
import java.util.Locale

/**
 * The locale-bound date and time patterns. They are made for the current locale and made again
 * when the locale changes.
 */
class DateFormatters(localeChangeObserver: LocaleChangeObserver) {
    @Volatile
    private var patterns = Patterns(Locale.getDefault())

    init {
        localeChangeObserver.addListener { patterns = Patterns(Locale.getDefault()) }
    }

    /** "10:15" / "10:15 AM". */
    fun formatTime(localDateTime: LocalDateTime): String = patterns.time.format(localDateTime.toJavaLocalDateTime())

    /** Day and month, no year: "16 Dec". */
    fun formatDateWithMonth(localDateTime: LocalDateTime): String = patterns.dayMonth.format(localDateTime.toJavaLocalDateTime())

    /** Day, month and year: "16 Dec 2026". */
    fun formatDateWithYear(localDateTime: LocalDateTime): String = patterns.dayMonthYear.format(localDateTime.toJavaLocalDateTime())

    /** Month and year: "December 2026". */
    fun formatDateWithMonthAndYear(localDateTime: LocalDateTime): String = patterns.monthYear.format(localDateTime.toJavaLocalDateTime())

    /** The whole date and time in the locale's medium style. */
    fun formatDateWithFullFormat(localDateTime: LocalDateTime): String = patterns.full.format(localDateTime.toJavaLocalDateTime())

    typealias MetroFactory = `DateFormatters$MetroFactory`

    private class Patterns(locale: Locale) {
        val time: DateTimeFormatter = DateTimeFormatter.ofLocalizedTime(FormatStyle.SHORT).withLocale(locale)
        val dayMonth: DateTimeFormatter = DateTimeFormatter.ofPattern(bestPattern(locale, "d MMM"), locale)
        val dayMonthYear: DateTimeFormatter = DateTimeFormatter.ofLocalizedDate(FormatStyle.MEDIUM).withLocale(locale)
        val monthYear: DateTimeFormatter = DateTimeFormatter.ofPattern(bestPattern(locale, "MMMM yyyy"), locale)
        val full: DateTimeFormatter = DateTimeFormatter.ofLocalizedDateTime(FormatStyle.MEDIUM, FormatStyle.SHORT).withLocale(locale)

        private fun bestPattern(locale: Locale, skeleton: String): String =
            android.text.format.DateFormat.getBestDateTimePattern(locale, skeleton)
    }
}
