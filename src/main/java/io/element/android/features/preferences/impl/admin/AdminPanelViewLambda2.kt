package io.element.android.features.preferences.impl.admin

/**
 * Merged click holder of the admin panel; `classId` picks the body: 3 is the top bar's refresh,
 * 4 the retry of the "admin API unavailable" box. Both reload the open section.
 */
class AdminPanelViewLambda2(
    private val classId: Int,
    private val state: AdminPanelState,
) : () -> Unit {
    override fun invoke() = when (classId) {
        3, 4 -> state.eventSink(AdminPanelEvent.RefreshCurrentSection)
        else -> throw IllegalStateException("No lambda body $classId")
    }
}
