package io.element.android.libraries.matrix.api.media

/** Where a piece of media lives: its mxc:// [url] in the homeserver's media repository. */
data class MediaSource(val url: String)
