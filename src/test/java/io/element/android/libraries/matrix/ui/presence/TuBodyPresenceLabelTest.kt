/*
 * Renders `TuBodyPresenceLabel` with `showContent` and compares the texts it shows for an online
 * user, a user last active five minutes ago, an unknown presence with a fallback, and a null
 * presence.
 */
package io.element.android.libraries.matrix.ui.presence

import androidx.compose.runtime.Composable
import io.element.android.libraries.matrix.api.user.TuBodyPresence
import io.element.android.libraries.matrix.api.user.TuBodyPresenceState
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import io.element.android.tests.showContent

@RunWith(RobolectricTestRunner::class)
class TuBodyPresenceLabelTest {
    /** The texts shown by [content]. */
    private fun textsOf(content: @Composable () -> Unit): List<String> = showContent(content).map { it.text }

    @Test
    fun `an online user reads as online, a user active a few minutes ago as minutes ago`() {
        assertEquals(listOf("Online"), textsOf { TuBodyPresenceLabel(TuBodyPresence(TuBodyPresenceState.ONLINE)) })
        // `lastActiveAgo` is in milliseconds: 5 × 60,000 = 300,000 ms, five minutes.
        val fiveMinutesAgo = TuBodyPresence(TuBodyPresenceState.OFFLINE, lastActiveAgo = 5 * 60_000L)
        val text = textsOf { TuBodyPresenceLabel(fiveMinutesAgo) }.single()
        // Only the digit 5 is checked, so the test does not depend on the wording of the text.
        assert("5" in text) { text }
    }

    @Test
    fun `an unknown presence shows the fallback, or nothing without one`() {
        // An unknown state shows the fallback text as it is given.
        assertEquals(listOf("@alice:example"), textsOf { TuBodyPresenceLabel(TuBodyPresence(TuBodyPresenceState.UNKNOWN), fallback = "@alice:example") })
        // A null presence with no fallback shows no text at all.
        assertEquals(emptyList<String>(), textsOf { TuBodyPresenceLabel(null) })
    }
}
