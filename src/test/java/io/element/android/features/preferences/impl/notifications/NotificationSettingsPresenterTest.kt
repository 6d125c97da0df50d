/*
 * Changes the default notification mode for group chats through the edit presenter, then checks
 * that the settings presenter shows it and can silence call notifications. The editor runs first,
 * until its change action reports success. A second Molecule flow over the settings presenter then
 * sends the call toggle once the group mode has loaded. The final asserts read both modes from the
 * state and read the call setting back from the client's notification settings service.
 */
package io.element.android.features.preferences.impl.notifications

import android.database.sqlite.SQLiteDatabase
import android.os.Looper
import androidx.core.app.NotificationManagerCompat
import app.cash.molecule.RecompositionMode
import app.cash.molecule.moleculeFlow
import io.element.android.features.preferences.impl.notifications.edit.EditDefaultNotificationSettingEvent
import io.element.android.features.preferences.impl.notifications.edit.EditDefaultNotificationSettingPresenter
import io.element.android.libraries.architecture.AsyncAction
import io.element.android.libraries.core.coroutine.CoroutineDispatchers
import io.element.android.libraries.matrix.api.room.RoomNotificationMode
import io.element.android.libraries.matrix.impl.signedInClient
import io.element.android.libraries.sessionstorage.impl.DatabaseSessionStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class NotificationSettingsPresenterTest {
    @Test
    fun `a new default for group chats shows on the settings screen and calls can be silenced`() = runBlocking {
        val dispatchers = CoroutineDispatchers(Dispatchers.IO, Dispatchers.Default)
        val client = signedInClient("notify", DatabaseSessionStore(SQLiteDatabase.create(null), dispatchers))
        // isOneToOne = false makes this editor act on the group chats default.
        val editor = EditDefaultNotificationSettingPresenter.Factory.Impl(client).create(isOneToOne = false)
        var sent = false
        withTimeout(30_000) {
            moleculeFlow(RecompositionMode.Immediate) { editor.present() }.first { state ->
                if (!sent && state.mode != null) {
                    sent = true
                    assertEquals(RoomNotificationMode.MENTIONS_AND_KEYWORDS_ONLY, state.mode)
                    state.eventSink(EditDefaultNotificationSettingEvent.SetNotificationMode(RoomNotificationMode.ALL_MESSAGES))
                }
                // Waiting for the async action's success ensures the change is done before the
                // settings presenter below reads it.
                state.changeNotificationSettingAction is AsyncAction.Success
            }
        }

        // Built only after the edit has succeeded, so it loads the updated default.
        val presenter = NotificationSettingsPresenter(
            client.notificationSettingsService,
            NotificationManagerCompat.from(RuntimeEnvironment.getApplication()),
        )
        var silenced = false
        val state = withTimeout(30_000) {
            moleculeFlow(RecompositionMode.Immediate) { presenter.present() }.first { state ->
                if (!silenced && state.groupChatsMode != null) {
                    silenced = true
                    state.eventSink(NotificationSettingsEvent.SetCallNotificationsEnabled(false))
                }
                silenced && !state.callNotificationsEnabled
            }
        }
        assertEquals(RoomNotificationMode.ALL_MESSAGES, state.groupChatsMode)
        // Both the group and direct modes are expected at ALL_MESSAGES once the group default has
        // been changed.
        assertEquals(RoomNotificationMode.ALL_MESSAGES, state.directChatsMode)
        // Read from the service rather than the state, so the toggle is known to have reached the
        // notification settings.
        assertFalse(client.notificationSettingsService.isCallEnabled().getOrThrow())
        // Runs what the compositions queued on the main looper, so that no dispatch dropped by the
        // looper reset stalls the next Compose test.
        shadowOf(Looper.getMainLooper()).idle()
    }
}
