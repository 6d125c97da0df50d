/*
 * Defines the kinds of profile change. Birthday works out what part of its date is public from the
 * chosen visibility.
 */
package io.element.android.libraries.matrix.api.user

import java.time.LocalDate
import java.time.MonthDay

/**
 * Profile write model, one case per kind of profile change.
 */
sealed interface TuBodyProfileUpdate {
    data class About(val text: String?) : TuBodyProfileUpdate

    data class Birthday(
        val date: LocalDate?,
        val visibility: TuBodyBirthdayVisibility,
    ) : TuBodyProfileUpdate {
        /** Effective public birthday after applying the current visibility. */
        val publicBirthday: TuBodyPublicBirthday?
            get() {
                // A null date or HIDDEN visibility gives no public birthday.
                val source = date?.takeUnless { visibility == TuBodyBirthdayVisibility.HIDDEN }
                    ?: return null
                val monthDay = MonthDay.from(source)
                // For the date 1990-05-14, FULL_DATE keeps the year 1990. Any other visible
                // setting gives --05-14 with a null year.
                val year = source.year.takeIf { visibility == TuBodyBirthdayVisibility.FULL_DATE }
                return TuBodyPublicBirthday(monthDay = monthDay, year = year)
            }
    }

    data class Status(val status: TuBodyProfileStatus?) : TuBodyProfileUpdate

    /**
     * Subclasses provide the style, and a null style is allowed.
     */
    sealed class ProfileStyle : TuBodyProfileUpdate {
        abstract val style: TuBodyProfileStyle?
    }
}
