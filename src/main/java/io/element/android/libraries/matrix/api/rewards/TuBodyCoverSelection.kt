package io.element.android.libraries.matrix.api.rewards

/**
 * A cover choice: either a catalog item or a custom photo.
 */
sealed interface TuBodyCoverSelection {
    /** A cover from the catalog, by item id. */
    data class Item(val itemId: String) : TuBodyCoverSelection

    /** A custom cover photo; [mxcUrl] is the image. */
    data class CustomPhoto(val mxcUrl: String) : TuBodyCoverSelection
}
