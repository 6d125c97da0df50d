/*
 * Checks that the preferences store reads the call screen's settings from SharedPreferences under
 * the keys shows_reactions, plays_reaction_sounds, sound_effects_volume and video_codec. It
 * returns the defaults when nothing is stored and falls back when a stored codec or volume is
 * invalid.
 */
package io.element.android.call.impl

import android.content.Context
import io.element.android.call.api.ElementCallPreferences
import io.element.android.call.api.rtc.MatrixRtcVideoCodec
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class DefaultElementCallPreferencesStoreTest {
    /**
     * Robolectric's application provides a real SharedPreferences file, and the store reads it
     * directly.
     */
    private val prefs = RuntimeEnvironment.getApplication().getSharedPreferences("element_call_test", Context.MODE_PRIVATE)
    private val store = DefaultElementCallPreferencesStore(prefs)

    @Test
    fun `nothing stored gives the defaults`() {
        assertEquals(ElementCallPreferences.DEFAULT, store.load())
    }

    @Test
    fun `the settings the call screen writes are read back`() {
        // apply updates the in-memory preferences at once, so the load right after sees these
        // values.
        prefs.edit()
            .putBoolean("shows_reactions", false)
            .putBoolean("plays_reaction_sounds", false)
            .putFloat("sound_effects_volume", 0.25f)
            .putString("video_codec", MatrixRtcVideoCodec.AV1.name)
            .apply()
        assertEquals(
            ElementCallPreferences.DEFAULT.copy(
                showsReactions = false,
                playsReactionSounds = false,
                soundEffectsVolume = 0.25f,
                videoCodec = MatrixRtcVideoCodec.AV1,
            ),
            store.load(),
        )
    }

    @Test
    fun `an unknown codec name and an out-of-range volume fall back safely`() {
        // THEORA names no constant of the codec enum, and 1.4 lies above the top of the volume
        // range.
        prefs.edit().putString("video_codec", "THEORA").putFloat("sound_effects_volume", 1.4f).apply()
        val loaded = store.load()
        assertEquals(MatrixRtcVideoCodec.AUTO, loaded.videoCodec)
        // The volume is pulled back to 1, not reset to the default, while the unknown codec
        // becomes AUTO.
        assertEquals(1f, loaded.soundEffectsVolume)
    }
}
