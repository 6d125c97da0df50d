/*
 * Forwards material3's internal date picker content, in its compiled form with the composer and
 * changed flags, to the library's own function; the file-wide suppression lets it name the
 * internal CalendarModel and DatePickerContent.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package okio.internal

import androidx.compose.material3.DatePickerColors
import androidx.compose.material3.DatePickerFormatter
import androidx.compose.material3.SelectableDates
import androidx.compose.material3.internal.CalendarModel
import androidx.compose.runtime.ComposeUpdater
import androidx.compose.runtime.Composer

/** material3's date picker content (its restart lambda merged here) in the compiled form, with the composer. */
internal fun DatePickerContent(
    selectedDateMillis: Long?,
    displayedMonthMillis: Long,
    onDateSelectionChange: (Long?) -> Unit,
    onDisplayedMonthChange: (Long) -> Unit,
    calendarModel: CalendarModel,
    yearRange: IntRange,
    dateFormatter: DatePickerFormatter,
    selectableDates: SelectableDates,
    colors: DatePickerColors,
    composer: Composer,
    changed: Int,
) {
    // [changed] is not read; only [composer] reaches ComposeUpdater.call.
    ComposeUpdater.call(composer) {
        // Arguments keep their order; only the date selection callback is wrapped in a new lambda.
        androidx.compose.material3.DatePickerContent(
            selectedDateMillis, displayedMonthMillis, { onDateSelectionChange(it) }, onDisplayedMonthChange,
            calendarModel, yearRange, dateFormatter, selectableDates, colors,
        )
    }
}
