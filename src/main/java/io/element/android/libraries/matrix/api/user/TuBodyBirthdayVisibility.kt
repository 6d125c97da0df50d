package io.element.android.libraries.matrix.api.user

/**
 * How much of the birthday others see. The order is the order of the choices shown.
 */
enum class TuBodyBirthdayVisibility {
    FULL_DATE,
    WITHOUT_YEAR,
    HIDDEN,
}
