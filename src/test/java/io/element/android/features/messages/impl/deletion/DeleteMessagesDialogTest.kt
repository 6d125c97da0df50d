/*
 * Renders DeleteMessagesDialog under Robolectric for three event ids and drives it through the
 * shared helpers. It runs once with and once without the right to delete for everyone, recording
 * each value passed to onConfirm.
 */
package io.element.android.features.messages.impl.deletion

import android.os.Looper
import io.element.android.libraries.matrix.api.core.EventId
import kotlinx.collections.immutable.persistentListOf
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import io.element.android.tests.showContent
import io.element.android.tests.clicks

@RunWith(RobolectricTestRunner::class)
class DeleteMessagesDialogTest {
    /** The texts of the dialog on screen with the click of the element holding each; "checkbox" for the box. */
    private fun shownTexts(canDeleteForEveryone: Boolean, onConfirm: (Boolean) -> Unit): Map<String, (() -> Boolean)?> {
        // Three ids make the texts read "Delete 3 messages".
        val state = DeleteMessagesDialogState(
            persistentListOf(EventId("\$a"), EventId("\$b"), EventId("\$c")), canDeleteForEveryone, isDm = false, recipientName = null,
        )
        // clicks maps each shown text to the click of the element holding it, or null when there
        // is none.
        return showContent { DeleteMessagesDialog(state, onConfirm, onDismiss = {}) }.clicks()
    }

    @Test
    fun `deleting several messages for everyone needs the box ticked, and is never offered without the right`() {
        val confirmed = mutableListOf<Boolean>()
        val allowed = shownTexts(canDeleteForEveryone = true) { confirmed += it }
        assertTrue(allowed.keys.containsAll(listOf("Delete 3 messages", "Delete 3 messages? This cannot be undone.", "Delete for everyone")))
        // The box is still unticked, so this first confirm is expected to pass false.
        allowed.getValue("Delete")!!.invoke()
        allowed.getValue("checkbox")!!.invoke()
        // Idling lets the dialog recompose with the ticked box before Delete is clicked again.
        shadowOf(Looper.getMainLooper()).idle()
        allowed.getValue("Delete")!!.invoke()

        val refused = shownTexts(canDeleteForEveryone = false) { confirmed += it }
        assertTrue("Delete for everyone" !in refused.keys && "checkbox" !in refused.keys)
        refused.getValue("Delete")!!.invoke()
        // One false from the unticked box, true after ticking, and false from the dialog without
        // the right.
        assertEquals(listOf(false, true, false), confirmed)
    }
}
