/*
 * Renders RoomAlertsView for a room muted for seven more hours and checks the mute derived from
 * the preferences. It then clicks two options by their shown text and checks the events they send.
 */
package io.element.android.features.messages.impl.appearance

import io.element.android.libraries.preferences.api.store.NotificationSound
import io.element.android.libraries.preferences.api.store.RoomAlertPreferences
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import io.element.android.tests.showContent
import io.element.android.tests.clicks

@RunWith(RobolectricTestRunner::class)
class RoomAlertsViewTest {
    @Test
    fun `the mute left shows as the shortest option covering it, and a choice is sent as an event`() {
        val events = mutableListOf<RoomAlertsEvent>()
        // 7 × 3,600,000 ms is 25,200,000 ms, so mutedUntil falls seven hours after now.
        val mutedFor7Hours = RoomAlertPreferences(NotificationSound.SystemDefault, null, System.currentTimeMillis() + 7 * 3_600_000L)
        val state = RoomAlertsState(mutedFor7Hours, isMuted = true, isBusy = false, failed = false, previewUri = null, eventSink = { events += it })
        // clicks maps each shown text to its click handler, if any.
        val shown = showContent { RoomAlertsView(state) }.clicks()

        // Seven hours left maps to MUTED_8_HOURS, the shortest option that covers it. A mutedUntil
        // one millisecond in the past maps to UNMUTED.
        assertEquals(RoomMute.MUTED_8_HOURS, mutedFor7Hours.mute)
        assertEquals(RoomMute.UNMUTED, mutedFor7Hours.copy(mutedUntil = System.currentTimeMillis() - 1).mute)
        // getValue throws if the text is not shown, and the handler is invoked directly with no
        // gesture.
        shown.getValue("Mute for 1 day")!!.invoke()
        shown.getValue("Not muted")!!.invoke()
        assertEquals(listOf(RoomAlertsEvent.SetMute(RoomMute.MUTED_1_DAY), RoomAlertsEvent.SetMute(RoomMute.UNMUTED)), events)
    }
}
