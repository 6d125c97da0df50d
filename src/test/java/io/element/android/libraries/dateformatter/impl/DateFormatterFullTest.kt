/*
 * Checks DateFormatterFull built from the real Android string provider and date formatters, with a
 * Clock fixed to now and a UTC time zone. Because of that, the output depends only on the input
 * instant and the default locale. The locale is set to US before each test and restored
 * afterwards.
 */
package io.element.android.libraries.dateformatter.impl

import android.content.Context
import io.element.android.services.toolbox.impl.strings.AndroidStringProvider
import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toInstant
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.Locale
import kotlin.time.Clock
import kotlin.time.Instant

@RunWith(RobolectricTestRunner::class)
class DateFormatterFullTest {
    private val defaultLocale = Locale.getDefault()
    /**
     * A fixed UTC instant in the evening, so every input built by at on the same day or earlier
     * falls before it.
     */
    private val now = LocalDateTime(2026, 12, 16, 18, 30).toInstant(TimeZone.UTC)

    @Before
    fun setUp() = Locale.setDefault(Locale.US)

    @After
    fun tearDown() = Locale.setDefault(defaultLocale)

    private fun formatter(): DateFormatterFull {
        val context: Context = RuntimeEnvironment.getApplication()
        val clock = object : Clock {
            override fun now(): Instant = now
        }
        // The clock and the time-zone lambda both feed the provider, which is what makes "today"
        // and local times deterministic.
        val localDateTimeProvider = LocalDateTimeProvider(clock) { TimeZone.UTC }
        val dateFormatters = DateFormatters(DefaultLocaleChangeObserver(context))
        return DateFormatterFull(
            AndroidStringProvider(context.resources),
            localDateTimeProvider,
            dateFormatters,
            DateFormatterDay(localDateTimeProvider, dateFormatters),
        )
    }

    /**
     * Every input is at 9:05 UTC, and the month and year default to those of now.
     */
    private fun at(day: Int, month: Int = 12, year: Int = 2026) =
        LocalDateTime(year, month, day, 9, 5).toInstant(TimeZone.UTC).toEpochMilliseconds()

    @Test
    fun `the day is named relative to today within a week, then by its date`() {
        val formatter = formatter()
        // The replace turns the narrow no-break space some ICU versions put before AM or PM into a
        // plain space; at(12) is four days before now, so it is named by its weekday.
        assertEquals("Saturday 9:05 AM", formatter.format(at(12), useRelative = true).replace('\u202f', ' '))
        // at(1) is fifteen days earlier in the same year, so it is given as a month and day
        // without the year.
        assertEquals("Dec 1 9:05 AM", formatter.format(at(1), useRelative = true).replace('\u202f', ' '))
        // A day in the previous year also gets the year.
        assertEquals("Dec 1, 2025 9:05 AM", formatter.format(at(1, year = 2025), useRelative = true).replace('\u202f', ' '))
    }

    @Test
    fun `without relative days the locale's whole date and time is given`() {
        // Even the day before now gets its full date and year when useRelative is false.
        assertEquals("Dec 15, 2026, 9:05 AM", formatter().format(at(15), useRelative = false).replace('\u202f', ' '))
    }
}
