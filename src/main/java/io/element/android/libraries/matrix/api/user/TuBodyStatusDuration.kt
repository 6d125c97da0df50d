package io.element.android.libraries.matrix.api.user

/**
 * How long a profile status stays. The order is the order of the choices shown.
 */
enum class TuBodyStatusDuration {
    ONE_HOUR,
    EIGHT_HOURS,
    ONE_DAY,

    /** The status stays until the user removes it. */
    MANUAL;

    companion object {
        val UNTIL_REMOVED = MANUAL
    }
}
