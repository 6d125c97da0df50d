package io.element.android.libraries.matrix.ui.media.contentvalidation

/** Where the check of one item of media content stands. */
sealed interface ContentValidationValue {
    /** Not checked (yet), or no result known. */
    data object Unknown : ContentValidationValue

    /** Being checked now. */
    data object Loading : ContentValidationValue
}
