package io.element.android.features.preferences.impl.admin

/**
 * Merged text holder of the accounts list; `classId` picks the body: 1 searches the accounts for
 * the typed query, 3 filters them by the chosen status key ("all", "active", "locked").
 */
class AdminPanelViewLambda31(
    private val classId: Int,
    private val state: AdminPanelState,
) : (Any?) -> Unit {
    override fun invoke(value: Any?) = when (classId) {
        1 -> state.eventSink(AdminPanelEvent.SearchUsers(value as String))
        3 -> state.eventSink(AdminPanelEvent.FilterUsers(value as String))
        else -> throw IllegalStateException("No lambda body $classId")
    }
}
