package io.element.android.libraries.mediaplayer.api

import kotlinx.coroutines.flow.StateFlow

/**
 * The one audio player of a room screen (voice messages are played through it, one at a time).
 */
interface MediaPlayer : AutoCloseable {
    /** What the player holds and does now. */
    val state: StateFlow<State>

    /** Where the file held is now, in milliseconds (0 when none is held). */
    val currentPosition: Long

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
