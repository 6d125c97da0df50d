/*
 * Tests the privacy settings presenter, which combines the server-backed privacy repository, the
 * app preferences store and the encryption service. A helper builds the presenter from a client
 * and a session store, so a test can pair the client with either the store it signed in with or an
 * empty one. The first test waits for loading to end, changes two device-local choices once, and
 * checks both the state and the app store. The second shows that with a session store lacking the
 * client's session, the load ends in a sync error.
 */
package io.element.android.features.preferences.impl.privacy

import android.database.sqlite.SQLiteDatabase
import android.os.Looper
import app.cash.molecule.RecompositionMode
import app.cash.molecule.moleculeFlow
import io.element.android.libraries.core.coroutine.CoroutineDispatchers
import io.element.android.libraries.core.meta.BuildMeta
import io.element.android.libraries.core.meta.BuildType
import io.element.android.libraries.matrix.api.privacy.TuBodyPrivacySettings
import io.element.android.libraries.matrix.impl.RustMatrixClient
import io.element.android.libraries.matrix.impl.privacy.DefaultTuBodyPrivacyRepository
import io.element.android.libraries.matrix.impl.signedInClient
import io.element.android.libraries.preferences.api.store.NotificationPreviewMode
import io.element.android.libraries.preferences.impl.store.DefaultAppPreferencesStore
import io.element.android.libraries.preferences.impl.store.DefaultPreferencesDataStoreFactory
import io.element.android.libraries.sessionstorage.impl.DatabaseSessionStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ua.tubody.messenger.stubs.LocalServer

@RunWith(RobolectricTestRunner::class)
class PrivacySettingsPresenterTest {
    @After
    fun idleMainLooper() {
        shadowOf(Looper.getMainLooper()).idle()
    }

    private val dispatchers = CoroutineDispatchers(Dispatchers.IO, Dispatchers.Default)
    /**
     * A new app store for each test instance, shared by both presenters the helper builds.
     */
    private val appStore = DefaultAppPreferencesStore(
        BuildMeta(BuildType.DEBUG, "TuBody", "1.0", 1),
        DefaultPreferencesDataStoreFactory(RuntimeEnvironment.getApplication()),
    )

    /**
     * The repository reads the session from store, so the store passed in decides whether loading
     * can succeed.
     */
    private fun presenter(client: RustMatrixClient, store: DatabaseSessionStore) =
        PrivacySettingsPresenter(DefaultTuBodyPrivacyRepository(client, store, dispatchers), appStore, client.encryptionService)

    @Test
    fun `the account's settings load and the device choices are stored`() = runBlocking {
        LocalServer.start()
        val store = DatabaseSessionStore(SQLiteDatabase.create(null), dispatchers)
        val client = signedInClient("privacy", store)
        val states = moleculeFlow(RecompositionMode.Immediate) { presenter(client, store).present() }
        var sent = false
        val state = withTimeout(30_000) {
            states.first { state ->
                if (!sent && !state.isLoading) {
                    sent = true
                    state.eventSink(`PrivacySettingsEvent$SetNotificationPreviewMode`(NotificationPreviewMode.SenderOnly))
                    state.eventSink(`PrivacySettingsEvent$SetHideRecentsContent`(true))
                }
                // Requiring sent means the initial loaded state cannot end the wait, even if it
                // already matches.
                sent && state.notificationPreviewMode == NotificationPreviewMode.SenderOnly && state.hideRecentsContent
            }
        }
        // Nothing kept in the account's data yet: the server answers none and the defaults stand.
        assertFalse(state.syncError)
        assertEquals(TuBodyPrivacySettings(), state.settings)
        assertEquals(NotificationPreviewMode.SenderOnly, appStore.getNotificationPreviewModeFlow().first())
        // Read from the app store's flows, which confirms the choices were persisted and not only
        // shown.
        assertTrue(appStore.getHideRecentsContentFlow().first())
    }

    @Test
    fun `a load without a stored session raises the sync error`() = runBlocking {
        LocalServer.start()
        // The client signs in with its own store, while emptyStore is never written, so the
        // repository finds no session for it.
        val client = signedInClient("privacy", DatabaseSessionStore(SQLiteDatabase.create(null), dispatchers))
        val emptyStore = DatabaseSessionStore(SQLiteDatabase.create(null), dispatchers)
        val states = moleculeFlow(RecompositionMode.Immediate) { presenter(client, emptyStore).present() }
        // Only the end of loading is awaited; syncError is then read from that first loaded state.
        val state = withTimeout(30_000) { states.first { !it.isLoading } }
        assertTrue(state.syncError)
    }
}
