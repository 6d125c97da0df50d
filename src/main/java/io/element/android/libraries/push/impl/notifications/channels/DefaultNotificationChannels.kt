/*
 * Creates and removes the app's Android notification channels through NotificationManagerCompat. A
 * room with a sound of its own gets a channel whose id is the room's prefix plus the creation time
 * in milliseconds. Setting a sound deletes every channel under that prefix, then makes a fresh
 * one; clearing the sound only deletes them. The incoming call channel has high importance and the
 * default ringtone, and is made the first time its id is asked for.
 */
package io.element.android.libraries.push.impl.notifications.channels

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.media.AudioAttributes
import android.net.Uri
import android.provider.Settings
import androidx.core.app.NotificationChannelCompat
import androidx.core.app.NotificationManagerCompat
import io.element.android.features.enterprise.impl.DefaultEnterpriseService
import io.element.android.libraries.core.coroutine.CoroutineDispatchers
import io.element.android.libraries.preferences.api.store.NotificationSound
import io.element.android.libraries.preferences.api.store.RoomAppearanceKey
import io.element.android.libraries.preferences.impl.store.DefaultAppPreferencesStore
import io.element.android.services.toolbox.impl.strings.AndroidStringProvider
import kotlinx.coroutines.withContext
import ua.tubody.messenger.R

/**
 * The app's notification channels. A channel's sound cannot change once it exists, so a room's new
 * sound replaces the room's channel by one under a new id.
 */
class DefaultNotificationChannels(
    private val notificationManager: NotificationManagerCompat,
    private val stringProvider: AndroidStringProvider,
    private val context: Context,
    private val enterpriseService: DefaultEnterpriseService,
    private val appPreferencesStore: DefaultAppPreferencesStore,
    private val dispatchers: CoroutineDispatchers,
) : NotificationChannels {
    override fun deleteChannel(channelId: String) {
        notificationManager.deleteNotificationChannel(channelId)
    }

    override suspend fun setChannelSound(key: RoomAppearanceKey, sound: NotificationSound?) = withContext(dispatchers.io) {
        val prefix = roomChannelPrefix(key)
        // Deleting every channel with the prefix also clears older copies of the room's channel,
        // so at most one remains afterwards.
        notificationManager.notificationChannels.filter { it.id.startsWith(prefix) }.forEach { deleteChannel(it.id) }
        // With no sound the room is left with no channel of its own.
        if (sound == null) return@withContext
        // The id gets the current time appended, e.g. prefix room_S_R_ at 1000 ms gives
        // room_S_R_1000, so it differs from the ids just deleted.
        val channel = NotificationChannel(
            prefix + System.currentTimeMillis(),
            stringProvider.getString(R.string.notification_channel_messages),
            NotificationManager.IMPORTANCE_DEFAULT,
        )
        // Silent gives a null URI, which setSound takes as no sound at all.
        val uri = resolveRoomSoundUri(sound)
        channel.setSound(uri, AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_NOTIFICATION).build())
        notificationManager.createNotificationChannel(channel)
    }

    override fun getChannelForIncomingCall(): String {
        // The channel is built only when missing, so later calls reuse it along with any changes
        // the user made to it.
        if (notificationManager.getNotificationChannel(INCOMING_CALL_CHANNEL_ID) == null) {
            val channel = NotificationChannelCompat.Builder(INCOMING_CALL_CHANNEL_ID, NotificationManagerCompat.IMPORTANCE_HIGH)
                .setName(stringProvider.getString(R.string.screen_notification_settings_calls_label))
                .setSound(Settings.System.DEFAULT_RINGTONE_URI, AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_NOTIFICATION_RINGTONE).build())
                .build()
            notificationManager.createNotificationChannel(channel)
        }
        return INCOMING_CALL_CHANNEL_ID
    }

    /** The sound a channel plays for [sound]: none when silent; the built-in ones play the system's. */
    fun resolveRoomSoundUri(sound: NotificationSound): Uri? = when (sound) {
        NotificationSound.Silent -> null
        is NotificationSound.Custom -> Uri.parse(sound.uri)
        // Both built-in sounds fall back to the system notification sound here, the same as
        // SystemDefault.
        NotificationSound.SystemDefault, NotificationSound.ElementDefault, NotificationSound.ElementFade -> Settings.System.DEFAULT_NOTIFICATION_URI
    }

    /** The id of the room's channel with the sound set at [System.currentTimeMillis] starts with this. */
    fun roomChannelPrefix(key: RoomAppearanceKey): String = "room_${key.sessionId}_${key.roomId}_"

    private companion object {
        /**
         * A fixed id, unlike the room channels, so every incoming call goes through this one
         * channel.
         */
        const val INCOMING_CALL_CHANNEL_ID = "incoming_call"
    }
}
