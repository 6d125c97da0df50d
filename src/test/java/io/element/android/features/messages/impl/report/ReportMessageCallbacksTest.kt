/*
 * Checks, without Android, that the report screen's callbacks turn user input into events on the
 * state's sink, and that UpdateReason behaves as a value type.
 */
package io.element.android.features.messages.impl.report

import io.element.android.libraries.architecture.AsyncAction
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test

class ReportMessageCallbacksTest {
    private val events = mutableListOf<ReportMessageEvent>()
    /**
     * events::add is the sink, so every event sent lands in this list in order.
     */
    private val state = ReportMessageState("", false, AsyncAction.Uninitialized, events::add)

    @Test
    fun `reason text and block toggle reach the event sink`() {
        // Built with the state and 0, the callback wraps the typed text in UpdateReason; built
        // with 1, it sends ToggleBlockUser when given a Boolean.
        `ReportMessageViewKt$$ExternalSyntheticLambda6`(state, 0).invoke("spam")
        `ReportMessageViewKt$$ExternalSyntheticLambda6`(state, 1).invoke(true)
        assertEquals(listOf(`ReportMessageEvent$UpdateReason`("spam"), `ReportMessageEvent$ToggleBlockUser`), events)
    }

    @Test
    fun `reasons are equal only when their text is`() {
        assertEquals(`ReportMessageEvent$UpdateReason`("a").hashCode(), `ReportMessageEvent$UpdateReason`("a").hashCode())
        assertNotEquals(`ReportMessageEvent$UpdateReason`("a"), `ReportMessageEvent$UpdateReason`("b"))
        // toString is expected in data-class form, naming the reason field.
        assertEquals("UpdateReason(reason=a)", `ReportMessageEvent$UpdateReason`("a").toString())
    }

    @Test(expected = NullPointerException::class)
    fun `a null reason is refused before any event is sent`() {
        try {
            // A null text is expected to throw NullPointerException.
            `ReportMessageViewKt$$ExternalSyntheticLambda6`(state, 0).invoke(null)
        } finally {
            // finally checks the list even as the exception propagates, so the callback must fail
            // before the sink is reached.
            assertEquals(emptyList<ReportMessageEvent>(), events)
        }
    }
}
