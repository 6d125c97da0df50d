/*
 * Exercises per-room notification sounds against the real preferences data stores, the
 * notification channels and the Robolectric content resolver. Importing a picked content URI
 * copies its bytes into the app's notification_sounds folder and stores a Custom sound that points
 * at a content URI of the app's own authority. It also creates a room-specific channel whose sound
 * is that URI. Persisting a null sound removes that channel again. A second test checks that
 * setBuiltInSound rejects a Custom sound with IllegalArgumentException.
 */
package io.element.android.libraries.push.impl.notifications.sound

import android.net.Uri
import android.os.Looper
import androidx.core.app.NotificationManagerCompat
import coil3.ComponentRegistryMerged
import io.element.android.features.enterprise.impl.DefaultEnterpriseService
import io.element.android.libraries.core.coroutine.CoroutineDispatchers
import io.element.android.libraries.core.meta.BuildMeta
import io.element.android.libraries.core.meta.BuildType
import io.element.android.libraries.preferences.api.store.NotificationSound
import io.element.android.libraries.preferences.api.store.RoomAppearanceKey
import io.element.android.libraries.preferences.impl.store.DefaultAppPreferencesStore
import io.element.android.libraries.preferences.impl.store.DefaultPreferencesDataStoreFactory
import io.element.android.libraries.preferences.impl.store.DefaultRoomAppearanceStore
import io.element.android.libraries.push.impl.notifications.channels.DefaultNotificationChannels
import io.element.android.services.toolbox.impl.strings.AndroidStringProvider
import java.io.ByteArrayInputStream
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class DefaultRoomNotificationSoundsTest {
    private val context = RuntimeEnvironment.getApplication()
    private val dispatchers = CoroutineDispatchers(Dispatchers.IO, Dispatchers.Default)
    private val factory = DefaultPreferencesDataStoreFactory(context)
    private val store = DefaultRoomAppearanceStore(factory)
    private val appPreferences = DefaultAppPreferencesStore(BuildMeta(BuildType.DEBUG, "TuBody", "1.0", 1), factory)
    private val notificationManager = NotificationManagerCompat.from(context)
    /**
     * The channels and the sounds share the same notification manager and preferences store, so a
     * channel created by the import shows up in notificationManager.notificationChannels below.
     */
    private val channels = DefaultNotificationChannels(
        notificationManager, AndroidStringProvider(context.resources), context, DefaultEnterpriseService(), appPreferences, dispatchers,
    )
    private val sounds = DefaultRoomNotificationSounds(
        context, store, appPreferences, ComponentRegistryMerged.Builder(context, dispatchers, null, null), channels,
    )

    @Test
    fun `an imported sound is copied for the room and plays on the room's own channel`() = runBlocking {
        // The nanoTime suffix gives the room id a new value on each run, which keeps its stored
        // alerts and its channel prefix apart from those of other keys.
        val key = RoomAppearanceKey("@alice:homeserver.example", "!room${System.nanoTime()}:homeserver.example")
        val picked = Uri.parse("content://media.example/picked/chime")
        // The shadow content resolver serves these three bytes when the import opens the picked
        // URI. The bytes are only compared for equality after the copy.
        shadowOf(context.contentResolver).registerInputStream(picked, ByteArrayInputStream(byteArrayOf(1, 2, 3)))

        // importSound reports success as a Boolean, and the checks that follow read its effects
        // from the store, the file system and the channel list.
        assertTrue(sounds.importSound(key, picked.toString()))

        val alerts = store.alertsFlow(key).first()
        val sound = alerts.sound as NotificationSound.Custom
        assertTrue(sound.uri.startsWith("content://ua.tubody.messenger.notificationsounds/"))
        // The copy is looked up in filesDir/notification_sounds by the last path segment of the
        // stored URI. This ties the content URI's name to the file name on disk.
        val copy = File(File(context.filesDir, "notification_sounds"), Uri.parse(sound.uri).lastPathSegment!!)
        assertEquals(listOf<Byte>(1, 2, 3), copy.readBytes().toList())
        // single fails if no channel or more than one channel starts with the room's prefix, so
        // the import must leave exactly one room channel.
        val channel = notificationManager.notificationChannels.single { it.id.startsWith(channels.roomChannelPrefix(key)) }
        assertEquals(Uri.parse(sound.uri), channel.sound)

        // Back to the app's sound: the room's channel goes.
        sounds.persistSound(key, null, previewChannelId = null)
        assertFalse(notificationManager.notificationChannels.any { it.id.startsWith(channels.roomChannelPrefix(key)) })
        // Idling the main looper runs any work that the channel changes posted to it before the
        // test ends.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun `a custom sound cannot be set as a built-in one`() = runBlocking {
        val key = RoomAppearanceKey("@alice:homeserver.example", "!other:homeserver.example")
        // runCatching captures the exception so that the test can assert its type, not just that
        // the call failed.
        val refused = runCatching { sounds.setBuiltInSound(key, NotificationSound.Custom("content://x/y")) }
        assertTrue(refused.exceptionOrNull() is IllegalArgumentException)
    }
}
