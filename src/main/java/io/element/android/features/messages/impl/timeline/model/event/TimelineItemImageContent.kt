package io.element.android.features.messages.impl.timeline.model.event

import io.element.android.libraries.matrix.api.media.MediaSource

/** The content of a image event: its file and media. */
data class TimelineItemImageContent(
    override val filename: String,
    override val mediaSource: MediaSource,
) : TimelineItemEventContentWithAttachment
