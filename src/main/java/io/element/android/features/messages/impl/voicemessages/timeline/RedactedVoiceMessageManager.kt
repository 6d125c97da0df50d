package io.element.android.features.messages.impl.voicemessages.timeline

import io.element.android.libraries.matrix.api.timeline.MatrixTimelineItem

/**
 * Told of each new set of timeline items, so that a voice message that is being played and gets
 * redacted stops playing.
 */
fun interface RedactedVoiceMessageManager {
    suspend fun onEachMatrixTimelineItem(timelineItems: List<MatrixTimelineItem>)
}
