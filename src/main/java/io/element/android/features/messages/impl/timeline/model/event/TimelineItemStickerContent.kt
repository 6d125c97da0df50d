package io.element.android.features.messages.impl.timeline.model.event

import io.element.android.libraries.matrix.api.media.MediaSource

/** The content of a sticker event: its file and media. */
data class TimelineItemStickerContent(
    override val filename: String,
    override val mediaSource: MediaSource,
) : TimelineItemEventContentWithAttachment
