package io.element.android.call.impl.audio

/**
 * Tracks when each reaction sound now playing runs out, so the renderer can cap and scale them.
 */
internal class ReactionSoundPolicy {
    /** End times (elapsed realtime, ms) of the reaction sounds still playing. */
    val endsAtMs = mutableListOf<Long>()
}
