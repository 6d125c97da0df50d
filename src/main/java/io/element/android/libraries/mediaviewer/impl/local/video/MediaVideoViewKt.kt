package io.element.android.libraries.mediaviewer.impl.local.video

import androidx.compose.runtime.Composer
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import io.element.android.libraries.mediaviewer.impl.local.player.MediaPlayerControllerState

/** The media viewer's video view's parts by their compiled names, as merged restart lambdas call them. */
object MediaVideoViewKt {
    /**
     * Ties a video's player to the screen's lifecycle, as a merged restart lambda (`ElementCallScreenExternalSyntheticLambda26` 5)
     * calls it: no file shows what its two flags are, and it refuses.
     */
    @JvmStatic
    @Suppress("UNUSED_PARAMETER")
    fun ExoPlayerLifecycleHelper(
        player: ExoPlayer,
        first: Boolean,
        second: Boolean,
        listener: Player.Listener,
        state: MediaPlayerControllerState,
        composer: Composer,
        changed: Int,
    ): Unit = throw UnsupportedOperationException("no file shows what the player's lifecycle flags are")
}
