/*
 * Turns a no-argument click into AdminMailEvent.CancelInspectPrompt, which it sends to the
 * eventSink of the state captured at construction.
 */
package io.element.android.features.preferences.impl.admin.mail

internal class AdminMailCancelInspectPromptClick(
    private val state: AdminMailState,
) : () -> Unit {
    private fun invoke(p1: Unit) {
        val state = state
        state.eventSink.invoke(AdminMailEvent.CancelInspectPrompt)
    }
    override fun invoke() {
        this.invoke(Unit)
    }
}
