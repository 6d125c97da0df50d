package io.element.android.libraries.mediaviewer.impl.model

import io.element.android.libraries.matrix.api.core.EventId

/** A media message of a room, as the gallery and the viewer list it. */
sealed interface MediaItem {
    val event: MediaEvent

    data class Image(override val event: MediaEvent) : MediaItem

    data class Video(override val event: MediaEvent) : MediaItem

    data class Audio(override val event: MediaEvent) : MediaItem

    data class File(override val event: MediaEvent) : MediaItem
}

/** The message behind a [MediaItem]: its mxc:// [url], file name, type, caption, sender and time. */
data class MediaEvent(
    val eventId: EventId,
    val url: String,
    val filename: String,
    val mimeType: String,
    val caption: String?,
    val senderId: String,
    val timestamp: Long,
)
