/*
 * Checks the one-way move of media preview settings from device preferences to the account's media
 * preview config. The first migrate call copies the device values to the account and resets them
 * on the device. The second call shows that a device value set later does not replace a value the
 * account already holds.
 */
package io.element.android.appnav.loggedin

import android.database.sqlite.SQLiteDatabase
import io.element.android.libraries.core.coroutine.CoroutineDispatchers
import io.element.android.libraries.core.meta.BuildMeta
import io.element.android.libraries.core.meta.BuildType
import io.element.android.libraries.matrix.api.media.MediaPreviewValue
import io.element.android.libraries.matrix.api.media.MediaPreviewConfig
import io.element.android.libraries.matrix.impl.media.RustMediaPreviewService
import io.element.android.libraries.matrix.impl.signedInClient
import io.element.android.libraries.preferences.impl.store.DefaultAppPreferencesStore
import io.element.android.libraries.preferences.impl.store.DefaultPreferencesDataStoreFactory
import io.element.android.libraries.sessionstorage.impl.DatabaseSessionStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class MediaPreviewConfigMigrationTest {
    private val store = DatabaseSessionStore(SQLiteDatabase.create(null), CoroutineDispatchers(Dispatchers.IO, Dispatchers.Default))
    /**
     * Preferences store built with debug build metadata and backed by the Robolectric
     * application's data store.
     */
    private val preferences = DefaultAppPreferencesStore(
        BuildMeta(BuildType.DEBUG, "TuBody", "1.0", 1),
        DefaultPreferencesDataStoreFactory(RuntimeEnvironment.getApplication()),
    )

    @Test
    fun `settings kept on the device move to the account, and never over the account's own`() = runBlocking {
        val client = signedInClient("media", store)
        val service = RustMediaPreviewService(client)
        // Device-level values that differ from the defaults, so their arrival on the account can
        // be seen.
        preferences.setTimelineMediaPreviewValue(MediaPreviewValue.Private)
        preferences.setHideInviteAvatars(true)

        MediaPreviewConfigMigration(service, preferences, client.sessionCoroutineScope).migrate()
        assertEquals(MediaPreviewConfig(MediaPreviewValue.Private, hideInviteAvatars = true), service.getMediaPreviewConfig().getOrThrow())
        // After the move the device settings are back at their defaults: the default preview
        // value, and invite avatars not hidden.
        assertEquals(MediaPreviewValue.DEFAULT, preferences.getTimelineMediaPreviewValueFlow().first())
        assertFalse(preferences.getHideInviteAvatarsFlow().first())

        // A new device value while the account already holds Private; the migration must leave the
        // account's Private in place.
        preferences.setTimelineMediaPreviewValue(MediaPreviewValue.Off)
        MediaPreviewConfigMigration(service, preferences, client.sessionCoroutineScope).migrate()
        assertEquals(MediaPreviewValue.Private, service.getMediaPreviewConfig().getOrThrow()!!.mediaPreviewValue)
    }
}
