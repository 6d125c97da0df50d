package io.element.android.libraries.audio.api

/**
 * Asks the system for the audio focus on behalf of a player or a call, and gives it back.
 */
interface AudioFocus {
    /**
     * Takes the audio focus for [requester]; [onFocusLost] runs when another app takes it for good
     * or for a while.
     */
    fun requestAudioFocus(requester: AudioFocusRequester, onFocusLost: () -> Unit)

    /** Gives back the focus taken last; nothing happens when none is held. */
    fun releaseAudioFocus()
}
