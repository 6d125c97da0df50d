/*
 * Holds a month and day for a birthday, plus a year that may be null.
 */
package io.element.android.libraries.matrix.api.user

import java.time.MonthDay

data class TuBodyPublicBirthday(
    val monthDay: MonthDay,
    val year: Int?,
)
