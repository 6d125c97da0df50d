package io.element.android.libraries.matrixmedia.api

import io.element.android.libraries.matrix.api.media.MediaSource

/** A request to the image loader for the media at [source], in the form [kind] names. */
data class MediaRequestData(val source: MediaSource?, val kind: Kind) {
    sealed interface Kind {
        /** A thumbnail of at most [width] by [height] pixels. */
        data class Thumbnail(val width: Long, val height: Long) : Kind
    }
}
