/*
 * Checks TuBodyAnimatedEmojiBudget, a process-wide limit on how many animated emojis play at once
 * in each pool. Each pool has an atomic activeCount and a slotVersion. tryAcquire and
 * onPlayRequested take a slot while fewer than six are in use, and release frees a slot and bumps
 * slotVersion. The pools are shared objects, so each test resets the counters it touches.
 */
package io.element.android.libraries.emoji.api.animated

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class TuBodyAnimatedEmojiBudgetTest {
    @Test
    fun `at most six emojis animate at once in each pool`() {
        val timeline = TuBodyAnimatedEmojiBudget.pools.getValue(TuBodyAnimatedEmojiPool.Timeline).activeCount
        // Reset first, because counts left by other tests would live on in the shared budget.
        timeline.set(0)
        repeat(6) { assertTrue(TuBodyAnimatedEmojiBudget.tryAcquire(TuBodyAnimatedEmojiPool.Timeline)) }
        // The seventh acquire fails, and the count stays at six rather than seven.
        assertFalse(TuBodyAnimatedEmojiBudget.tryAcquire(TuBodyAnimatedEmojiPool.Timeline))
        assertEquals(6, timeline.get())
        // The picker keeps its own count
        val picker = TuBodyAnimatedEmojiBudget.pools.getValue(TuBodyAnimatedEmojiPool.Picker).activeCount
        picker.set(0)
        // A full Timeline pool does not block the Picker pool.
        assertTrue(TuBodyAnimatedEmojiBudget.tryAcquire(TuBodyAnimatedEmojiPool.Picker))
        timeline.set(0)
        picker.set(0)
    }

    @Test
    fun `a seventh animating emoji waits until another leaves the pool`() {
        val pool = TuBodyAnimatedEmojiPool.Picker
        val counter = TuBodyAnimatedEmojiBudget.pools.getValue(pool)
        counter.activeCount.set(0)
        val version = counter.slotVersion.value
        // Seven views asking together: six start at once, the seventh waits
        repeat(6) { assertEquals(0L, TuBodyAnimatedEmojiBudget.onPlayRequested(pool, 0L)) }
        // The seventh request gets Long.MAX_VALUE instead of the 0L the first six got.
        assertEquals(Long.MAX_VALUE, TuBodyAnimatedEmojiBudget.onPlayRequested(pool, 0L))
        TuBodyAnimatedEmojiBudget.release(pool)
        // release bumps slotVersion by exactly one, and the freed slot lets the next request start
        // at 0L.
        assertEquals(version + 1, counter.slotVersion.value)
        assertEquals(0L, TuBodyAnimatedEmojiBudget.onPlayRequested(pool, 0L))
        counter.activeCount.set(0)
    }
}
