/*
 * Turns a click into AdminMailEvent.DismissMessage, which it sends to the eventSink of the
 * captured state.
 */
package io.element.android.features.preferences.impl.admin.mail

internal class AdminMailDismissMessageClick(
    private val state: AdminMailState,
) : () -> Unit {
    private fun invoke(p1: Unit) {
        val state = state
        state.eventSink.invoke(AdminMailEvent.DismissMessage)
    }
    override fun invoke() {
        this.invoke(Unit)
    }
}
