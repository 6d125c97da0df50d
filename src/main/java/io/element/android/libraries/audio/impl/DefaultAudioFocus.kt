/*
 * Holds at most one focus request at a time. Each request first abandons the one held, builds
 * attributes and a gain from the requester, stores the new request, then asks the audio manager.
 * Release abandons the stored request and clears it.
 */
package io.element.android.libraries.audio.impl

import android.content.Context
import android.media.AudioAttributes
import android.media.AudioFocusRequest
import android.media.AudioManager
import io.element.android.libraries.audio.api.AudioFocus
import io.element.android.libraries.audio.api.AudioFocusRequester

/**
 * The audio focus through the system's audio manager: a call takes it for voice communication, the
 * players for media; a loss of the focus is reported to the one that holds it.
 */
class DefaultAudioFocus(
    private val context: Context,
) : AudioFocus {
    private val audioManager: AudioManager
        get() = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager

    private var request: AudioFocusRequest? = null

    override fun requestAudioFocus(requester: AudioFocusRequester, onFocusLost: () -> Unit) {
        // Without this, the earlier request would stay registered, and its listener could still
        // report losses.
        releaseAudioFocus()
        val attributes = AudioAttributes.Builder()
            .setUsage(if (requester == AudioFocusRequester.ElementCall) AudioAttributes.USAGE_VOICE_COMMUNICATION else AudioAttributes.USAGE_MEDIA)
            .setContentType(if (requester == AudioFocusRequester.ElementCall) AudioAttributes.CONTENT_TYPE_SPEECH else AudioAttributes.CONTENT_TYPE_MUSIC)
            .build()
        // A call asks for lasting focus, while the players ask for transient focus; for example, a
        // voice message takes AUDIOFOCUS_GAIN_TRANSIENT.
        val focusGain = if (requester == AudioFocusRequester.ElementCall) AudioManager.AUDIOFOCUS_GAIN else AudioManager.AUDIOFOCUS_GAIN_TRANSIENT
        val newRequest = AudioFocusRequest.Builder(focusGain)
            .setAudioAttributes(attributes)
            .setOnAudioFocusChangeListener { change ->
                if (change == AudioManager.AUDIOFOCUS_LOSS || change == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
                    // Lasting and transient losses are both reported; a loss that only asks to
                    // duck (AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK) is not.
                    onFocusLost()
                }
            }
            .build()
        request = newRequest
        audioManager.requestAudioFocus(newRequest)
    }

    override fun releaseAudioFocus() {
        val current = request ?: return
        // Cleared before abandoning, so a second release finds nothing and returns.
        request = null
        audioManager.abandonAudioFocusRequest(current)
    }
}
