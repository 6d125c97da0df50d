package io.element.android.libraries.matrix.api.rewards

/**
 * Cover of a user's appearance: either a reward style or an image.
 */
sealed interface TuBodyCover {
    /** Cover backed by a reward catalog style. */
    data class Style(val itemId: String, val styleId: String) : TuBodyCover

    /** Cover backed by an image, possibly a custom photo. */
    data class Image(val itemId: String?, val mxcUrl: String, val isCustomPhoto: Boolean) : TuBodyCover
}
