package io.element.android.libraries.push.impl.notifications.sound

import android.content.Context
import android.net.Uri
import android.provider.OpenableColumns
import android.webkit.MimeTypeMap
import androidx.core.content.FileProvider
import androidx.datastore.preferences.core.Preferences
import coil3.ComponentRegistryMerged as ComponentRegistry
import io.element.android.libraries.preferences.api.store.NotificationSound
import io.element.android.libraries.preferences.api.store.RoomAppearanceKey
import io.element.android.libraries.preferences.impl.store.messageSoundUriKey
import io.element.android.libraries.push.api.notifications.sound.NotificationSoundCopier.CopyResult
import io.element.android.libraries.push.api.notifications.sound.NotificationSoundCopier.SoundSlot
import java.io.File
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import okio.Options

/** The authority of the file provider that shares the app's copied notification sounds with the system. */
fun Options.Companion.notificationSoundFileProviderAuthority(context: Context): String = "${context.packageName}.notificationsounds"

/** The file of a copied room sound: `notification_sounds/room_<id>.<ext>` in the app's files. */
internal fun soundFile(context: Context, slot: SoundSlot.Room, extension: String): File =
    File(File(context.filesDir, "notification_sounds").apply { mkdirs() }, "room_${slot.id}.$extension")

/**
 * Copies the sound picked at [sourceUri] into [slot] (the copier holds the context and the
 * dispatchers) and names it after the picked file. Run on IO.
 */
fun copyRoomSound(copier: ComponentRegistry.Builder, slot: SoundSlot.Room, sourceUri: String): CopyResult = runCatching {
    val context = copier.interceptors as Context
    val source = Uri.parse(sourceUri)
    val resolver = context.contentResolver
    val extension = resolver.getType(source)?.let { MimeTypeMap.getSingleton().getExtensionFromMimeType(it) } ?: "ogg"
    val title = resolver.query(source, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)?.use { cursor ->
        if (cursor.moveToFirst()) cursor.getString(0)?.substringBeforeLast('.') else null
    }
    val target = soundFile(context, slot, extension)
    requireNotNull(resolver.openInputStream(source)) { "Cannot read $sourceUri" }.use { input ->
        target.outputStream().use { input.copyTo(it) }
    }
    val uri = FileProvider.getUriForFile(context, Options.Companion.notificationSoundFileProviderAuthority(context), target)
    CopyResult.Success(uri.toString(), title)
}.getOrElse { CopyResult.Failure(it) }

/**
 * Saves the copied sound as the room's sound, under the picked file's name, and deletes the room's
 * earlier copy, which no channel plays any more.
 */
suspend fun DefaultRoomNotificationSounds.saveCopiedSound(key: RoomAppearanceKey, success: CopyResult.Success, slot: SoundSlot.Room) {
    val previous = (store.alertsFlow(key).first().sound as? NotificationSound.Custom)?.uri?.storedSlot()
    val sound = NotificationSound.Custom(success.uri)
    persistSound(key, sound, previewChannelId = null)
    store.setSound(key, sound, success.title)
    if (previous != null && previous != slot) {
        File(context.filesDir, "notification_sounds").listFiles { file -> file.name.startsWith("room_${previous.id}.") }?.forEach { it.delete() }
    }
}

/** The app-wide message sound kept in the app preferences (none set: the system's). */
fun Flow<Preferences>.mapNotificationSound(): Flow<NotificationSound> = map { preferences ->
    when (val value = preferences[messageSoundUriKey]) {
        null -> NotificationSound.SystemDefault
        "element_default" -> NotificationSound.ElementDefault
        "element_fade" -> NotificationSound.ElementFade
        "silent" -> NotificationSound.Silent
        else -> NotificationSound.Custom(value)
    }
}
