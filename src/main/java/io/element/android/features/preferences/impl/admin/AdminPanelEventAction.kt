/*
 * A no-argument callback sends one fixed AdminPanelEvent through state.eventSink, chosen by
 * classId. 0 dismisses the password result, 1 opens the audit section, and any other value
 * refreshes the current section.
 */
package io.element.android.features.preferences.impl.admin

internal class AdminPanelEventAction(
    private val classId: Int,
    private val state: AdminPanelState,
) : () -> Unit {
    override operator fun invoke() {
        when (classId) {
            0 -> state.eventSink(AdminPanelEvent.DismissPasswordResult)
            1 -> state.eventSink(AdminPanelEvent.SelectSection(AdminPanelSection.AUDIT))
            2, 3 -> state.eventSink(AdminPanelEvent.RefreshCurrentSection)
            else -> state.eventSink(AdminPanelEvent.RefreshCurrentSection)
        }
    }
}
