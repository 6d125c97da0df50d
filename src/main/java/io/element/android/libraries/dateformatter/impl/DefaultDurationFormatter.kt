package io.element.android.libraries.dateformatter.impl

import android.icu.text.MeasureFormat
import android.icu.util.Measure
import android.icu.util.MeasureUnit
import java.util.Locale
import kotlin.time.Duration

/**
 * Writes a duration in words of the current locale ("1 hr, 5 min"), with its non-zero hours,
 * minutes and seconds; the format is rebuilt when the system locale changes.
 */
class DefaultDurationFormatter(
    localeChangeObserver: LocaleChangeObserver,
    locale: Locale,
) {
    @Volatile
    private var measureFormat: MeasureFormat = MeasureFormat.getInstance(locale, MeasureFormat.FormatWidth.SHORT)

    init {
        localeChangeObserver.addListener {
            measureFormat = MeasureFormat.getInstance(Locale.getDefault(), MeasureFormat.FormatWidth.SHORT)
        }
    }

    fun format(duration: Duration): String = duration.toComponents { hours, minutes, seconds, _ ->
        val parts = buildList {
            if (hours > 0) add(Measure(hours, MeasureUnit.HOUR))
            if (minutes > 0) add(Measure(minutes, MeasureUnit.MINUTE))
            if (seconds > 0 || isEmpty()) add(Measure(seconds, MeasureUnit.SECOND))
        }
        measureFormat.formatMeasures(*parts.toTypedArray())
    }
}
