/*
 * Turns a click into AdminMailEvent.InspectCloseMessage, which it sends to the eventSink of the
 * state captured at construction.
 */
package io.element.android.features.preferences.impl.admin.mail

internal class AdminMailInspectCloseMessageClick(
    private val state: AdminMailState,
) : () -> Unit {
    private fun invoke(p1: Unit) {
        val state = state
        state.eventSink.invoke(AdminMailEvent.InspectCloseMessage)
    }
    override fun invoke() {
        this.invoke(Unit)
    }
}
