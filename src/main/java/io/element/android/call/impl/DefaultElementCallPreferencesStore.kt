package io.element.android.call.impl

import android.content.SharedPreferences
import io.element.android.call.api.ElementCallPreferences
import io.element.android.call.api.rtc.MatrixRtcVideoCodec

/**
 * Keeps the call settings the user chose in [prefs]; the call screen writes each one as it
 * changes, under the keys read here.
 */
class DefaultElementCallPreferencesStore(
    val prefs: SharedPreferences,
) {
    /** The stored settings; a missing or unknown value falls back to its default. */
    fun load(): ElementCallPreferences {
        val default = ElementCallPreferences.DEFAULT
        val codecName = prefs.getString("video_codec", null)
        return default.copy(
            showsReactions = prefs.getBoolean("shows_reactions", default.showsReactions),
            playsReactionSounds = prefs.getBoolean("plays_reaction_sounds", default.playsReactionSounds),
            soundEffectsVolume = prefs.getFloat("sound_effects_volume", default.soundEffectsVolume).coerceIn(0f, 1f),
            videoCodec = MatrixRtcVideoCodec.entries.firstOrNull { it.name == codecName } ?: default.videoCodec,
        )
    }
}
