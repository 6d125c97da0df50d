/*
 * Checks that SnackbarDispatcher queues its messages. snackbarMessage shows the oldest posted
 * message, clear() drops it to reveal the next one, and the value is null when the queue is empty.
 */
package io.element.android.libraries.designsystem.utils.snackbar

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Test

class SnackbarDispatcherTest {
    @Test
    fun `messages are shown one at a time in the order posted`() {
        val dispatcher = SnackbarDispatcher()
        assertNull(dispatcher.snackbarMessage.value)
        dispatcher.showSnackbar(1)
        dispatcher.showSnackbar(2)
        // The second post does not replace the first; it waits behind it.
        assertEquals(1, dispatcher.snackbarMessage.value?.messageResId)
        dispatcher.clear()
        assertEquals(2, dispatcher.snackbarMessage.value?.messageResId)
        dispatcher.clear()
        assertNull(dispatcher.snackbarMessage.value)
        // Clearing an empty queue is harmless.
        dispatcher.clear()
        assertNull(dispatcher.snackbarMessage.value)
    }

    @Test
    fun `two messages with the same text are still different messages`() {
        // Messages with equal resource ids are not equal, so posting the same text twice gives two
        // separate entries.
        assertNotEquals(SnackbarMessage(1), SnackbarMessage(1))
    }
}
