package io.element.android.features.messages.impl.timeline.model.event

import io.element.android.libraries.matrix.api.media.MediaSource

/** The content of a video event: its file and media. */
data class TimelineItemVideoContent(
    override val filename: String,
    override val mediaSource: MediaSource,
) : TimelineItemEventContentWithAttachment
