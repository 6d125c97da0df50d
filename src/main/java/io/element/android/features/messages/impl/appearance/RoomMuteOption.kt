package io.element.android.features.messages.impl.appearance

import ua.tubody.messenger.R

/** A mute choice offered on the room alerts screen, one per [RoomMute]. */
enum class RoomMuteOption(val title: Int, val mute: RoomMute) {
    UNMUTED(R.string.screen_room_appearance_mute_off, RoomMute.UNMUTED),
    MUTED_1_HOUR(R.string.screen_room_appearance_mute_1_hour, RoomMute.MUTED_1_HOUR),
    MUTED_8_HOURS(R.string.screen_room_appearance_mute_8_hours, RoomMute.MUTED_8_HOURS),
    MUTED_1_DAY(R.string.screen_room_appearance_mute_1_day, RoomMute.MUTED_1_DAY),
    MUTED_ALWAYS(R.string.screen_room_appearance_mute_always, RoomMute.MUTED_ALWAYS),
}
