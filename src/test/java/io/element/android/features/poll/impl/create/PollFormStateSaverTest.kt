/*
 * Saves a poll form with a blank third answer and a limit of two selections, and then the empty
 * form, through the saver; each one must restore to a value equal to the form that was saved.
 */
package io.element.android.features.poll.impl.create

import androidx.compose.runtime.saveable.SaverScope
import kotlinx.collections.immutable.persistentListOf
import org.junit.Assert.assertEquals
import org.junit.Test

class PollFormStateSaverTest {
    private val scope = SaverScope { true }

    @Test
    fun `a poll being written survives saving and restoring`() {
        val form = PollFormState("Lunch?", persistentListOf("Pizza", "Soup", ""), isDisclosed = false, maxSelections = 2)
        val saved = with(pollFormStateSaver) { scope.save(form) }!!
        assertEquals(form, pollFormStateSaver.restore(saved))
        assertEquals(PollFormState.Empty, pollFormStateSaver.restore(with(pollFormStateSaver) { scope.save(PollFormState.Empty) }!!))
    }
}
