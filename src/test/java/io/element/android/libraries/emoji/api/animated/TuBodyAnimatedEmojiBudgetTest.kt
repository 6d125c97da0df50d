package io.element.android.libraries.emoji.api.animated

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class TuBodyAnimatedEmojiBudgetTest {
    @Test
    fun `at most six emojis animate at once in each pool`() {
        val timeline = TuBodyAnimatedEmojiBudget.pools.getValue(TuBodyAnimatedEmojiPool.Timeline).activeCount
        timeline.set(0)
        repeat(6) { assertTrue(TuBodyAnimatedEmojiBudget.tryAcquire(TuBodyAnimatedEmojiPool.Timeline)) }
        assertFalse(TuBodyAnimatedEmojiBudget.tryAcquire(TuBodyAnimatedEmojiPool.Timeline))
        assertEquals(6, timeline.get())
        // The picker keeps its own count
        val picker = TuBodyAnimatedEmojiBudget.pools.getValue(TuBodyAnimatedEmojiPool.Picker).activeCount
        picker.set(0)
        assertTrue(TuBodyAnimatedEmojiBudget.tryAcquire(TuBodyAnimatedEmojiPool.Picker))
        timeline.set(0)
        picker.set(0)
    }
}
