/*
 * Immutable call preferences covering reactions, sound-effect volume, RTC membership format and
 * video codec; the data class supplies equality, hashing and copy().
 */
package io.element.android.call.api

import io.element.android.call.api.rtc.MatrixRtcMembershipFormat
import io.element.android.call.api.rtc.MatrixRtcVideoCodec

data class ElementCallPreferences(
    val showsReactions: Boolean,
    val playsReactionSounds: Boolean,
    val soundEffectsVolume: Float,
    val membershipFormat: MatrixRtcMembershipFormat,
    val videoCodec: MatrixRtcVideoCodec,
) {
    companion object {
        /**
         * Single shared baseline instance; callers can derive variants with copy() without
         * changing it.
         */
        val DEFAULT = ElementCallPreferences(
            showsReactions = true,
            playsReactionSounds = true,
            soundEffectsVolume = 0.5F,
            membershipFormat = MatrixRtcMembershipFormat.ROOM_STATE,
            videoCodec = MatrixRtcVideoCodec.AUTO,
        )
    }
}
