/*
 * Exercises SpeakingPulsesPulses21Lambda0, a per-frame callback built from the list of reaction
 * flights, a frame-time state and an integer. Each call receives a frame time in nanoseconds. It
 * records that time and removes flights whose lifetime plus spread has elapsed, returning true on
 * a frame that removed one. With 1 it also stamps flights that have no appearance time yet. With 0
 * it only prunes, and unstamped flights stay as they are.
 */
package io.element.android.call.ui

import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateListOf
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import kotlin.time.Duration.Companion.milliseconds
import kotlin.time.Duration.Companion.seconds

class ReactionFlightsTest {
    /**
     * Builds a remote bubble; only its id and its spread, which delays its end, matter to these
     * tests.
     */
    private fun bubble(id: Long, spreadMs: Long) = ElementCallReactionBubbleData(id, "👏", "Bob", isLocal = false, spread = spreadMs.milliseconds)

    @Test
    fun `a new flight is stamped with the frame time and pruned once its spread and lifetime have passed`() {
        val flights = mutableStateListOf(Flight(bubble(1, spreadMs = 500)))
        val frameTime = mutableLongStateOf(0L)
        val onFrame = SpeakingPulsesPulses21Lambda0(flights, frameTime, 1)

        // Nothing has expired on the first frame, so the result is false even though the flight
        // was stamped.
        assertFalse(onFrame(1_000L))
        assertEquals(1_000L, flights.single().appearedAtNanos)
        assertEquals(1_000L, frameTime.longValue)

        // Lifetime 4 s plus the 0.5 s spread: still flying just before, gone at the end.
        assertFalse(onFrame(1_000L + 4.5.seconds.inWholeNanoseconds - 1))
        // Worked number: appearance at 1_000 ns plus the 4 s lifetime plus the 0.5 s spread gives
        // 4_500_001_000 ns, the first frame at which the flight is removed.
        assertTrue(onFrame(1_000L + 4.5.seconds.inWholeNanoseconds))
        assertTrue(flights.isEmpty())
    }

    @Test
    fun `pruning alone leaves flights that have not appeared yet`() {
        // Flight 2 appeared at 0 ns with no spread, so it is past its 4 s lifetime at 10 s; flight
        // 1 has no appearance time and so cannot expire.
        val flights = mutableStateListOf(Flight(bubble(1, spreadMs = 0)), Flight(bubble(2, spreadMs = 0), appearedAtNanos = 0L))
        val onFrame = SpeakingPulsesPulses21Lambda0(flights, mutableLongStateOf(0L), 0)

        assertTrue(onFrame(10.seconds.inWholeNanoseconds))
        assertEquals(listOf(1L), flights.map { it.bubble.id })
        assertEquals(null, flights.single().appearedAtNanos)
    }
}
