package io.element.android.libraries.push.impl.notifications.sound

import android.content.Context
import android.net.Uri
import coil3.ComponentRegistryMerged as ComponentRegistry
import io.element.android.libraries.core.coroutine.CoroutineDispatchers
import io.element.android.libraries.preferences.api.store.NotificationSound
import io.element.android.libraries.preferences.api.store.RoomAppearanceKey
import io.element.android.libraries.preferences.impl.store.DefaultAppPreferencesStore
import io.element.android.libraries.preferences.impl.store.DefaultRoomAppearanceStore
import io.element.android.libraries.push.api.notifications.sound.NotificationSoundCopier.CopyResult
import io.element.android.libraries.push.api.notifications.sound.NotificationSoundCopier.SoundSlot
import io.element.android.libraries.push.impl.notifications.channels.DefaultNotificationChannels
import io.element.android.libraries.push.impl.notifications.channels.NotificationChannels
import java.util.UUID
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import okio.Options

/**
 * Per-room notification sounds. Saving a per-room custom sound means: copy the picked file on IO
 * into one [SoundSlot.Room], then save the copied sound for the room. Built-in sounds are stored
 * directly.
 */
class DefaultRoomNotificationSounds(
    val context: Context,
    val store: DefaultRoomAppearanceStore,
    val appPreferences: DefaultAppPreferencesStore,
    val copier: ComponentRegistry.Builder,
    val notificationChannels: NotificationChannels,
) {
    /** One sound mutation at a time. */
    val mutex = Mutex()

    suspend fun importSound(key: RoomAppearanceKey, sourceUri: String): Boolean = mutex.withLock {
        // Each import gets a fresh random slot, so every copy lands in its own Room slot.
        val slot = SoundSlot.Room(UUID.randomUUID())
        val result = withContext((copier.mappers as CoroutineDispatchers).io) { copyRoomSound(copier, slot, sourceUri) }
        // A failed copy returns false before anything is saved for the room.
        val success = result as? CopyResult.Success ?: return false
        // Once the file is copied, saving runs to completion even if the caller is cancelled.
        withContext(NonCancellable) { saveCopiedSound(key, success, slot) }
        true
    }

    /**
     * Stores [sound] for the room and rebuilds the room's channel under it. This only runs when the
     * sound actually changed - a same-sound save does nothing.
     */
    suspend fun persistSound(key: RoomAppearanceKey, sound: NotificationSound?, previewChannelId: String?) {
        val previous = store.alertsFlow(key).first().sound
        if (previous != sound) {
            // Not cancellable, so the store and the room's channel are updated together rather
            // than stopping halfway.
            withContext(NonCancellable) {
                store.setSound(key, sound)
                store.clearSoundPreview(key)
                // Only a caller that made a preview channel passes its id; built-in saves pass
                // null.
                if (previewChannelId != null) {
                    notificationChannels.deleteChannel(previewChannelId)
                }
                notificationChannels.setChannelSound(key, sound)
            }
        }
    }

    suspend fun previewUri(sound: NotificationSound?): String? {
        // Resolve the effective sound (falling back to the app-wide one) and let the channel layer give its uri.
        val effective = sound ?: appPreferences.store.data.mapNotificationSound().first()
        return (notificationChannels as DefaultNotificationChannels).resolveRoomSoundUri(effective)?.toString()
    }

    suspend fun setBuiltInSound(key: RoomAppearanceKey, sound: NotificationSound?) {
        // Custom sounds must go through importSound, which copies the file first; this throws
        // IllegalArgumentException otherwise.
        require(sound !is NotificationSound.Custom)
        // Holds the same mutex as importSound, so the two mutations never interleave.
        mutex.withLock { persistSound(key, sound, previewChannelId = null) }
    }

    /** A Room slot built from our own FileProvider stored uri, or null if this isn't one of ours. */
    fun String.storedSlot(): SoundSlot.Room? {
        val uri = Uri.parse(this)
        if (uri.authority != Options.Companion.notificationSoundFileProviderAuthority(context)) return null
        val name = uri.lastPathSegment ?: return null
        if (!name.startsWith("room_")) return null
        // "room_<uuid>.<ext>" -> "<uuid>.<ext>" -> "<uuid>"
        val uuid = runCatching { UUID.fromString(name.removePrefix("room_").substringBeforeLast('.')) }
            .getOrNull() ?: return null
        return SoundSlot.Room(uuid)
    }
}
