package io.element.android.features.messages.impl.appearance

import io.element.android.libraries.preferences.api.store.NotificationSound
import ua.tubody.messenger.R

/** A built-in sound offered on the room alerts screen; any other sound counts as custom. */
enum class RoomSoundOption(val title: Int, val sound: NotificationSound) {
    SYSTEM_DEFAULT(R.string.screen_room_appearance_sound_system_default, NotificationSound.SystemDefault),
    DEFAULT(R.string.screen_room_appearance_sound_default, NotificationSound.ElementDefault),
    FADE(R.string.screen_room_appearance_sound_fade, NotificationSound.ElementFade),
    SILENT(R.string.screen_room_appearance_sound_silent, NotificationSound.Silent),
}
