package io.element.android.libraries.push.impl.notifications.channels

import io.element.android.libraries.preferences.api.store.NotificationSound
import io.element.android.libraries.preferences.api.store.RoomAppearanceKey

/** The notification channels of the app: a room with its own sound gets a channel of its own. */
interface NotificationChannels {
    fun deleteChannel(channelId: String)

    /** Rebuilds the room's channel with [sound]; with none the room goes back to the app's channel. */
    suspend fun setChannelSound(key: RoomAppearanceKey, sound: NotificationSound?)

    /** The channel of ringing calls (created when missing), whose notifications may open a full-screen ring. */
    fun getChannelForIncomingCall(): String
}
