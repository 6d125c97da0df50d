package io.element.android.features.messages.impl.timeline.model.event

import io.element.android.libraries.matrix.api.core.EventId
import io.element.android.libraries.matrix.api.media.MediaSource
import kotlin.time.Duration

/**
 * The content of a voice message (an `m.audio` message with the voice flag): its event, the file's
 * name (its body), where the recording is, its type and how long it plays.
 */
data class TimelineItemVoiceContent(
    val eventId: EventId?,
    override val filename: String,
    override val mediaSource: MediaSource,
    val mimeType: String,
    val duration: Duration,
) : TimelineItemEventContentWithAttachment
