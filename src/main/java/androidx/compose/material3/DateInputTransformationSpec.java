/*
 * Bundles five references used together for date input: a format, a calendar model, a validator, a
 * locale and a single-argument callback. The constructor assigns each one once to a public final
 * field with no null check, so readers get exactly the objects passed in and can never reassign
 * them.
 */
package androidx.compose.material3;

import androidx.compose.material3.internal.CalendarModel;
import androidx.compose.material3.internal.DateInputFormat;

import java.util.Locale;

import kotlin.jvm.functions.Function1;

public final class DateInputTransformationSpec {
    public final DateInputFormat dateInputFormat;
    public final CalendarModel calendarModel;
    public final DateInputValidator dateInputValidator;
    public final Locale locale;
    public final Function1 onDateSelectionChange;

    public DateInputTransformationSpec(
            DateInputFormat dateInputFormat,
            CalendarModel calendarModel,
            DateInputValidator dateInputValidator,
            Locale locale,
            Function1 onDateSelectionChange) {
        this.dateInputFormat = dateInputFormat;
        this.calendarModel = calendarModel;
        this.dateInputValidator = dateInputValidator;
        this.locale = locale;
        this.onDateSelectionChange = onDateSelectionChange;
    }
}
