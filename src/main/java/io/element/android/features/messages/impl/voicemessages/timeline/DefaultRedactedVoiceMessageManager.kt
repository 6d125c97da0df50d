package io.element.android.features.messages.impl.voicemessages.timeline

import io.element.android.libraries.core.coroutine.CoroutineDispatchers
import io.element.android.libraries.matrix.api.timeline.MatrixTimelineItem
import io.element.android.libraries.matrix.api.timeline.item.event.RedactedContent
import io.element.android.libraries.mediaplayer.api.MediaPlayer
import kotlinx.coroutines.withContext

/**
 * Pauses the room's player when the voice message it plays is redacted: the player knows the
 * message by its event id, which each new set of timeline items is searched for.
 */
class DefaultRedactedVoiceMessageManager(
    private val dispatchers: CoroutineDispatchers,
    private val mediaPlayer: MediaPlayer,
) : RedactedVoiceMessageManager {
    override suspend fun onEachMatrixTimelineItem(timelineItems: List<MatrixTimelineItem>) {
        val state = mediaPlayer.state.value
        val playedId = state.mediaId ?: return
        if (!state.isPlaying) return
        val redacted = withContext(dispatchers.computation) {
            timelineItems.any { it is MatrixTimelineItem.Event && it.eventId?.value == playedId && it.event.content is RedactedContent }
        }
        if (redacted) mediaPlayer.pause()
    }
}
