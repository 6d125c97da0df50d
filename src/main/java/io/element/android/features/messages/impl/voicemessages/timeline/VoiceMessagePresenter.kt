/*
 * Turns the shared player's state into one voice message's play state, progress and time, and
 * plays the message on request. present compares the player's mediaId with this message's mediaId
 * to know whether the player holds it, and play sets the player's media only when it does not. The
 * fetched file is cached in voiceFile for later plays by the same presenter.
 */
package io.element.android.features.messages.impl.voicemessages.timeline

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import io.element.android.features.messages.impl.timeline.model.event.TimelineItemVoiceContent
import io.element.android.libraries.architecture.Presenter
import io.element.android.libraries.core.coroutine.CoroutineDispatchers
import io.element.android.libraries.matrix.impl.media.RustMediaLoader
import io.element.android.libraries.mediaplayer.api.MediaPlayer
import io.element.android.libraries.textcomposer.model.VoiceMessagePlayerEvent
import io.element.android.libraries.voiceplayer.api.VoiceMessageState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import timber.log.Timber
import java.io.File

/**
 * The player of a voice message on the timeline, over the room's one [mediaPlayer] (which knows the
 * message it holds by its event id): a play first fetches the recording from the homeserver into a
 * temporary file, then plays it; a pause pauses it. While it plays, the time played is read again
 * every [TICK_MILLIS].
 */
class VoiceMessagePresenter(
    private val mediaLoader: RustMediaLoader,
    private val mediaPlayer: MediaPlayer,
    private val scope: CoroutineScope,
    private val dispatchers: CoroutineDispatchers,
    private val content: TimelineItemVoiceContent,
) : Presenter<VoiceMessageState> {
    /** What the room's timeline makes a voice message's presenter with ([Impl] is the graph's). */
    fun interface Factory {
        fun create(content: TimelineItemVoiceContent): VoiceMessagePresenter

        typealias Impl = `VoiceMessagePresenter$Factory$Impl`
    }

    /**
     * The event id's value, or the media url when the event has no id;
     * DefaultRedactedVoiceMessageManager matches the player's mediaId against event id values.
     */
    private val mediaId = content.eventId?.value ?: content.mediaSource.url

    private var voiceFile: File? = null

    @Composable
    override fun present(): VoiceMessageState {
        val playerState by mediaPlayer.state.collectAsState()
        val isCurrent = playerState.mediaId == mediaId
        val isPlaying = isCurrent && playerState.isPlaying
        var position by remember { mutableLongStateOf(0L) }
        // Restarts whenever the play state or the reported position changes: it reads the position
        // once, then polls every TICK_MILLIS while playing, until a key change cancels it.
        LaunchedEffect(isPlaying, isCurrent, playerState.currentPosition) {
            position = if (isCurrent) mediaPlayer.currentPosition else 0L
            while (isPlaying) {
                delay(TICK_MILLIS)
                position = mediaPlayer.currentPosition
            }
        }
        // Uses the player's duration only when the player holds this message and reports a
        // positive value, and the event's duration otherwise. For example, a player reporting null
        // with content lasting 12 s gives 12000.
        val duration = playerState.duration?.takeIf { isCurrent && it > 0 } ?: content.duration.inWholeMilliseconds
        // Example: a position of 3000 out of 12000 gives 0.25, an ended or other message gives 0,
        // and values outside 0 to 1 are clamped.
        val progress = if (duration > 0 && isCurrent && !playerState.isEnded) (position.toFloat() / duration).coerceIn(0f, 1f) else 0f
        return VoiceMessageState(
            isPlaying = isPlaying,
            progress = progress,
            timeMillis = if (isCurrent && position > 0 && !playerState.isEnded) position else duration,
        ) { event ->
            when (event) {
                VoiceMessagePlayerEvent.Play -> scope.launch { play() }
                VoiceMessagePlayerEvent.Pause -> mediaPlayer.pause()
            }
        }
    }

    private suspend fun play() {
        if (mediaPlayer.state.value.mediaId != mediaId) {
            // Reuses the cached file while it still exists; otherwise it fetches the bytes and
            // writes a temp file whose suffix is the filename's extension, or ogg when the name
            // has no dot.
            val file = voiceFile?.takeIf { it.exists() } ?: mediaLoader.loadMediaContent(content.mediaSource.url).mapCatching { bytes ->
                withContext(dispatchers.io) {
                    File.createTempFile("voice", "." + content.filename.substringAfterLast('.', "ogg")).apply {
                        deleteOnExit()
                        writeBytes(bytes)
                    }
                }
            }.getOrElse {
                // A failed fetch is logged and nothing plays.
                Timber.e(it, "Could not fetch the voice message")
                return
            }
            voiceFile = file
            // If setMedia throws, the error is logged and play is skipped.
            runCatching { mediaPlayer.setMedia(file.path, mediaId, content.mimeType) }
                .onFailure { Timber.e(it, "Could not open the voice message") }
                .getOrNull() ?: return
        }
        mediaPlayer.play()
    }

    private companion object {
        const val TICK_MILLIS = 100L
    }
}
