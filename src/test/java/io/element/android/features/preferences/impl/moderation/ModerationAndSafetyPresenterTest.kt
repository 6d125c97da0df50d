/*
 * Tests the moderation and safety presenter against a signed-in client and real preference stores.
 * Each instance builds one app store, one session store keyed by the client's session id, and one
 * presenter. Each test collects the presenter's Molecule flow, sends its events once when the
 * first suitable state appears, and stops at the first state that reflects them. The first test
 * also checks the blocked user count and the values persisted in the app store.
 */
package io.element.android.features.preferences.impl.moderation

import android.database.sqlite.SQLiteDatabase
import android.os.Looper
import app.cash.molecule.RecompositionMode
import app.cash.molecule.moleculeFlow
import io.element.android.libraries.core.coroutine.CoroutineDispatchers
import io.element.android.libraries.core.meta.BuildMeta
import io.element.android.libraries.core.meta.BuildType
import io.element.android.libraries.matrix.api.core.UserId
import io.element.android.libraries.matrix.api.media.MediaPreviewValue
import io.element.android.libraries.matrix.impl.signedInClient
import io.element.android.libraries.preferences.impl.store.DefaultAppPreferencesStore
import io.element.android.libraries.preferences.impl.store.DefaultPreferencesDataStoreFactory
import io.element.android.libraries.preferences.impl.store.DefaultSessionPreferencesStore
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

@RunWith(RobolectricTestRunner::class)
class ModerationAndSafetyPresenterTest {
    /** Runs what the compositions queued on the main looper, so that no dropped dispatch stalls the next Compose test. */
    @After
    fun idleMainLooper() {
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * One factory backs both the app store and the session store.
     */
    private val factory = DefaultPreferencesDataStoreFactory(RuntimeEnvironment.getApplication())
    private val appStore = DefaultAppPreferencesStore(BuildMeta(BuildType.DEBUG, "TuBody", "1.0", 1), factory)
    private val dispatchers = CoroutineDispatchers(Dispatchers.IO, Dispatchers.Default)
    /**
     * The in-memory session database holds only this sign-in.
     */
    private val client = signedInClient("moderation", DatabaseSessionStore(SQLiteDatabase.create(null), dispatchers))
    /**
     * JUnit 4 makes a new instance for each test, so each test gets its own client and presenter.
     */
    private val presenter = ModerationAndSafetyPresenter(appStore, DefaultSessionPreferencesStore(factory, client.sessionId), client)

    @Test
    fun `choices are stored and a blocked user shows the blocked users entry`() = runBlocking {
        // One user is ignored before presenting, so the blocked users entry should show with a
        // count of 1.
        client.ignoreUser(UserId("@spam:homeserver.example")).getOrThrow()
        val states = moleculeFlow(RecompositionMode.Immediate) { presenter.present() }
        var sent = false
        val state = withTimeout(30_000) {
            states.first { state ->
                if (!sent && state.mediaPreviewConfigState.timelineMediaPreviewValue != null) {
                    sent = true
                    state.eventSink(ModerationAndSafetyEvent.SetHideInviteAvatars(true))
                    state.eventSink(ModerationAndSafetyEvent.SetTimelineMediaPreviewValue(MediaPreviewValue.Private))
                }
                // Collection stops only at a state where both changes have been applied.
                state.mediaPreviewConfigState.hideInviteAvatars &&
                    state.mediaPreviewConfigState.timelineMediaPreviewValue == MediaPreviewValue.Private
            }
        }
        assertTrue(state.showBlockedUsersItem)
        assertEquals(1, state.numberOfBlockedUsers)
        // Read from the app store's flows, which confirms both choices were persisted.
        assertTrue(appStore.getHideInviteAvatarsFlow().first())
        assertEquals(MediaPreviewValue.Private, appStore.getTimelineMediaPreviewValueFlow().first())
    }

    @Test
    fun `presence sharing is on until turned off for the session`() = runBlocking {
        val states = moleculeFlow(RecompositionMode.Immediate) { presenter.present() }
        var sent = false
        val state = withTimeout(30_000) {
            states.first { state ->
                if (!sent && state.isSharePresenceEnabled) {
                    sent = true
                    state.eventSink(ModerationAndSafetyEvent.SetSharePresenceEnabled(false))
                }
                // Requiring sent means a state seen before the event cannot end the wait.
                sent && !state.isSharePresenceEnabled
            }
        }
        assertFalse(state.isSharePresenceEnabled)
        // No user is ignored in this test, so the blocked users entry stays hidden.
        assertFalse(state.showBlockedUsersItem)
    }
}
