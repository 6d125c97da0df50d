/*
 * Calls RoomAlertsViewKtExternalSyntheticLambda2 directly with a state whose eventSink appends to
 * a list. The tests check which RoomAlertsEvent each call produces, and that a null document pick
 * produces none.
 */
package io.element.android.features.messages.impl.appearance

import android.net.Uri
import io.element.android.libraries.preferences.api.store.NotificationSound
import io.element.android.libraries.preferences.api.store.RoomAlertPreferences
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RoomAlertsCallbacksTest {
    /**
     * JUnit builds a new instance for each test, so this list starts empty in both tests.
     */
    private val events = mutableListOf<RoomAlertsEvent>()
    private val state = RoomAlertsState(
        preferences = RoomAlertPreferences(sound = null, soundTitle = null, mutedUntil = 0L),
        isMuted = false,
        isBusy = false,
        failed = false,
        previewUri = null,
        eventSink = events::add,
    )

    @Test
    fun `mute, sound and imported document options become room alert events`() {
        // The assertion below matches the calls with 1, 3 and 0 to SetMute, SetSound and
        // ImportSound, in call order.
        RoomAlertsViewKtExternalSyntheticLambda2(state, 1).invoke(RoomMuteOption.MUTED_8_HOURS)
        RoomAlertsViewKtExternalSyntheticLambda2(state, 3).invoke(RoomSoundOption.SILENT)
        // The Uri arrives in ImportSound as its string form.
        RoomAlertsViewKtExternalSyntheticLambda2(state, 0).invoke(Uri.parse("content://sounds/1"))
        assertEquals(
            listOf(
                RoomAlertsEvent.SetMute(RoomMute.MUTED_8_HOURS),
                RoomAlertsEvent.SetSound(NotificationSound.Silent),
                RoomAlertsEvent.ImportSound("content://sounds/1"),
            ),
            events,
        )
    }

    @Test
    fun `a cancelled document pick sends nothing`() {
        // A null result adds no event.
        RoomAlertsViewKtExternalSyntheticLambda2(state, 0).invoke(null)
        assertEquals(emptyList<RoomAlertsEvent>(), events)
    }
}
