/*
 * Plays one audio file at a time through a platform MediaPlayer and mirrors its status in a state
 * flow that screens observe. setMedia drops any held player, prepares a new one off the main
 * thread, and only then installs it. play and pause do nothing without a held player. close resets
 * everything to the empty state.
 */
package io.element.android.libraries.mediaplayer.impl

import io.element.android.libraries.mediaplayer.api.MediaPlayer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.withContext
import android.media.MediaPlayer as PlatformMediaPlayer

/** The room screen's audio player over the platform's media player (one file at a time). */
class DefaultMediaPlayer : MediaPlayer {
    private val mutableState = MutableStateFlow(MediaPlayer.State(false, false, false, null, 0, null))
    override val state: StateFlow<MediaPlayer.State> = mutableState.asStateFlow()

    private var player: PlatformMediaPlayer? = null

    override val currentPosition: Long get() = player?.currentPosition?.toLong() ?: 0L

    override suspend fun setMedia(uri: String, mediaId: String, mimeType: String, startPositionMs: Long): MediaPlayer.State {
        release()
        val newPlayer = PlatformMediaPlayer()
        try {
            withContext(Dispatchers.IO) {
                newPlayer.setDataSource(uri)
                // prepare() blocks until the source is ready, hence the IO dispatcher. On failure
                // the new player is released and the error rethrown, and the state stays empty
                // because release() already ran.
                newPlayer.prepare()
            }
        } catch (e: Throwable) {
            newPlayer.release()
            throw e
        }
        if (startPositionMs > 0) newPlayer.seekTo(startPositionMs.toInt())
        newPlayer.setOnCompletionListener {
            mutableState.value = mutableState.value.copy(isPlaying = false, isEnded = true, currentPosition = it.duration.toLong())
        }
        player?.release()
        player = newPlayer
        // The platform reports a negative duration when it is unknown, so any negative value
        // becomes null.
        mutableState.value = MediaPlayer.State(true, false, false, mediaId, startPositionMs, newPlayer.duration.toLong().takeIf { it >= 0 })
        return mutableState.value
    }

    override fun play() {
        val current = player ?: return
        // After completion, play starts again from 0 rather than from the end position.
        if (mutableState.value.isEnded) current.seekTo(0)
        current.start()
        mutableState.value = mutableState.value.copy(isPlaying = true, isEnded = false)
    }

    override fun pause() {
        val current = player ?: return
        if (current.isPlaying) current.pause()
        mutableState.value = mutableState.value.copy(isPlaying = false, currentPosition = current.currentPosition.toLong())
    }

    override fun seekTo(positionMs: Long) {
        player?.seekTo(positionMs.toInt())
        mutableState.value = mutableState.value.copy(currentPosition = positionMs, isEnded = false)
    }

    override fun close() = release()

    private fun release() {
        player?.release()
        player = null
        mutableState.value = MediaPlayer.State(false, false, false, null, 0, null)
    }
}
