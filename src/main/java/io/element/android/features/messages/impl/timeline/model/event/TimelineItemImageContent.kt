package io.element.android.features.messages.impl.timeline.model.event

import io.element.android.libraries.matrix.api.media.MediaSource

/** The content of an image message: the file's name (its body) and where the image is ([mediaSource]). */
data class TimelineItemImageContent(
    override val filename: String,
    override val mediaSource: MediaSource,
) : TimelineItemEventContentWithAttachment
