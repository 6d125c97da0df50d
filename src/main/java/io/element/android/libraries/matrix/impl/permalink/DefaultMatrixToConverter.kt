package io.element.android.libraries.matrix.impl.permalink

/**
 * Web client links that name the same entities as a matrix.to link: the part after one of these
 * paths is the matrix.to fragment.
 */
object DefaultMatrixToConverter {
    val SUPPORTED_PATHS = listOf(
        "/#/room/",
        "/#/user/",
    )
}
