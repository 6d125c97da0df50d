package io.element.android.features.messages.impl.timeline.model.event

import io.element.android.libraries.matrix.api.media.MediaSource

/** The content of an event that carries a media file: its [filename] and where the media is. */
interface TimelineItemEventContentWithAttachment : TimelineItemEventContent {
    val filename: String
    val mediaSource: MediaSource
}
