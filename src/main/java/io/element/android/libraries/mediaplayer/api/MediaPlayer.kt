package io.element.android.libraries.mediaplayer.api

import kotlinx.coroutines.flow.StateFlow

/**
 * The one audio player of a room screen (voice messages are played through it, one at a time).
 */
interface MediaPlayer : AutoCloseable {
    /** What the player holds and does now. */
    val state: StateFlow<State>

    /** Loads the file at [uri] (known to the screens as [mediaId]) and returns once it is ready. */
    suspend fun setMedia(uri: String, mediaId: String, mimeType: String, startPositionMs: Long = 0): State

    fun play()

    fun pause()

    fun seekTo(positionMs: Long)

    data class State(
        val isReady: Boolean,
        val isPlaying: Boolean,
        val isEnded: Boolean,
        val mediaId: String?,
        val currentPosition: Long,
        val duration: Long?,
    )
}
