/*
 * Turns a click into AdminMailEvent.ExitInspect, which it sends to the eventSink of the state
 * captured at construction.
 */
package io.element.android.features.preferences.impl.admin.mail

@Suppress("LongMethod")
internal class AdminMailExitInspectClick(
    private val state: AdminMailState,
) : () -> Unit {
    private fun invoke(p1: Unit) {
        val state = state
        state.eventSink.invoke(AdminMailEvent.ExitInspect)
    }
    override fun invoke() {
        this.invoke(Unit)
    }
}
