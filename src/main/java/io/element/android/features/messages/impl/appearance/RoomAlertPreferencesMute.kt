package io.element.android.features.messages.impl.appearance

import io.element.android.libraries.preferences.api.store.RoomAlertPreferences

/**
 * The mute option the stored alerts stand for now. The store keeps only the end of a mute
 * ([RoomAlertPreferences.mutedUntil]: 0 for none, Long.MAX_VALUE for no end), so a timed mute
 * reads as the shortest option that still covers the time left: a mute chosen for 8 hours reads
 * as MUTED_8_HOURS until one hour is left, then as MUTED_1_HOUR. An ended mute reads as UNMUTED.
 */
val RoomAlertPreferences.mute: RoomMute
    get() {
        if (mutedUntil == Long.MAX_VALUE) return RoomMute.MUTED_ALWAYS
        val left = mutedUntil - System.currentTimeMillis()
        if (left <= 0) return RoomMute.UNMUTED
        return RoomMute.entries.firstOrNull { mute -> mute.duration != null && left <= mute.duration.inWholeMilliseconds }
            ?: RoomMute.MUTED_ALWAYS
    }
