/*
 * Renders the privacy settings view from a fixed state with a failed sync and recovery enabled,
 * collecting emitted events into a list and counting recovery key callback calls. It checks which
 * rows are shown, then clicks Retry and Chat backup. Retry must emit exactly one Refresh event,
 * and the backup row must call the recovery key callback once.
 */
package io.element.android.features.preferences.impl.privacy

import android.os.Looper
import io.element.android.libraries.matrix.api.encryption.RecoveryState
import io.element.android.libraries.matrix.api.privacy.TuBodyPrivacySettings
import io.element.android.libraries.preferences.api.store.NotificationPreviewMode
import io.element.android.tests.clicks
import io.element.android.tests.showContent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PrivacySettingsViewTest {
    @Test
    fun `a failed sync offers a retry, and the backup row leads to the recovery key`() {
        val events = mutableListOf<PrivacySettingsEvent>()
        var recoveryKeyOpened = 0
        // supportsIndependentRecentsControl is false, and the assertion below expects the recent
        // apps row to be hidden accordingly.
        val state = PrivacySettingsState(
            settings = TuBodyPrivacySettings(),
            notificationPreviewMode = NotificationPreviewMode.SenderOnly,
            hideRecentsContent = false,
            isLoading = false,
            isSaving = false,
            syncError = true,
            supportsIndependentRecentsControl = false,
            recoveryState = RecoveryState.ENABLED,
            eventSink = { events += it },
        )
        val texts = showContent { PrivacySettingsView(state, {}, { recoveryKeyOpened++ }, {}) }.clicks()
        // The shown keys go into the failure message, so a failing run lists what was on screen.
        assertTrue(texts.keys.toString(), "Sender only" in texts && "My contacts" in texts && "Hide content in recent apps" !in texts)
        texts.getValue("Retry")!!.invoke()
        texts.getValue("Chat backup")!!.invoke()
        // Idling runs the click work queued on the main looper before the results are checked.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf<PrivacySettingsEvent>(`PrivacySettingsEvent$Refresh`.INSTANCE), events)
        assertEquals(1, recoveryKeyOpened)
    }
}
