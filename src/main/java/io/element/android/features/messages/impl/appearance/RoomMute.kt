package io.element.android.features.messages.impl.appearance

import kotlin.time.Duration
import kotlin.time.Duration.Companion.days
import kotlin.time.Duration.Companion.hours

/**
 * How long a room's alerts stay muted: not at all, for a while ([duration]), or until unmuted.
 */
enum class RoomMute(val duration: Duration?) {
    UNMUTED(null),
    MUTED_1_HOUR(1.hours),
    MUTED_8_HOURS(8.hours),
    MUTED_1_DAY(1.days),
    MUTED_ALWAYS(null),
}
