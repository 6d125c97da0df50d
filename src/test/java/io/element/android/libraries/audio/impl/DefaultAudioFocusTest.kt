/*
 * Checks DefaultAudioFocus for a call. The request it makes through AudioManager is recorded by
 * Robolectric's shadow and has voice-communication usage and a full AUDIOFOCUS_GAIN. Its listener
 * calls the caller's callback when focus is lost for good but not on a transient, duckable loss.
 * Releasing the focus abandons that same request.
 */
package io.element.android.libraries.audio.impl

import android.media.AudioAttributes
import android.media.AudioManager
import io.element.android.libraries.audio.api.AudioFocusRequester
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class DefaultAudioFocusTest {
    private val context = RuntimeEnvironment.getApplication()
    private val audioManager = context.getSystemService(android.content.Context.AUDIO_SERVICE) as AudioManager

    @Test
    fun `a call takes the focus for voice, hears of its loss and gives it back`() {
        val focus = DefaultAudioFocus(context)
        var lost = 0
        focus.requestAudioFocus(AudioFocusRequester.ElementCall) { lost++ }
        // The shadow keeps the last AudioFocusRequest together with its listener, so the test can
        // feed focus changes back into it.
        val request = shadowOf(audioManager).lastAudioFocusRequest!!
        assertEquals(AudioAttributes.USAGE_VOICE_COMMUNICATION, request.audioFocusRequest.audioAttributes.usage)
        assertEquals(AudioManager.AUDIOFOCUS_GAIN, request.durationHint)

        request.listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK)
        request.listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS)
        // Two changes were sent but only the permanent loss counts, so the callback ran once.
        assertEquals(1, lost)

        focus.releaseAudioFocus()
        // The abandoned request must be the same object that was requested.
        assertEquals(request.audioFocusRequest, shadowOf(audioManager).lastAbandonedAudioFocusRequest)
    }
}
