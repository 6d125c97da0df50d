/*
 * Renders PromoCodesView from a fixed state that holds a not-found failure and one granted reward
 * in its history. It then reads the visible texts together with their click actions. The test
 * checks that the failure message and the grant title are shown, and that tapping Activate sends
 * exactly one Redeem event.
 */
package io.element.android.features.preferences.impl.rewards

import androidx.compose.ui.Modifier
import io.element.android.libraries.matrix.api.rewards.TuBodyGrantState
import io.element.android.libraries.matrix.api.rewards.TuBodyRewardGrant
import io.element.android.libraries.matrix.api.rewards.TuBodyRewardKind
import kotlinx.collections.immutable.persistentListOf
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import io.element.android.tests.showContent
import io.element.android.tests.clicks

@RunWith(RobolectricTestRunner::class)
// Tall enough for the lazy list to compose every item: the redeem card, the error card and the history.
@Config(qualifiers = "w400dp-h1400dp")
class PromoCodesViewTest {
    @Test
    fun `the screen shows the failure and the history, and Activate sends Redeem`() {
        val events = mutableListOf<PromoCodesEvent>()
        val grant = TuBodyRewardGrant(7, "@u:chat.example", "frame.spring", TuBodyRewardKind.FRAME, "Spring frame", "", true, 0L, null, TuBodyGrantState.ACTIVE)
        // The trailing lambda is the eventSink, and it records every event the view sends.
        val state = PromoCodesState("SPRING1", PromoRedeemStatus.Failure(PromoCodeError.NOT_FOUND), persistentListOf(grant), false, false) { events += it }
        // clicks() returns a map from each shown text to its click action, which may be null.
        val texts = showContent { PromoCodesView(state, {}, Modifier) }.clicks()

        assertTrue(texts.keys.toString(), texts.keys.containsAll(listOf("Code not found", "Spring frame")))
        // The !! makes the test fail if Activate has no click action.
        texts.getValue("Activate")!!.invoke()
        assertEquals(listOf<PromoCodesEvent>(`PromoCodesEvent$Redeem`.INSTANCE), events)
    }
}
