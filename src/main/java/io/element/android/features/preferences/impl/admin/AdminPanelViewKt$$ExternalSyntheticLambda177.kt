package io.element.android.features.preferences.impl.admin

import io.element.android.libraries.matrix.api.admin.TuBodyAdminUser

/**
 * Merged click holder of the admin user actions; `classId` picks the body: 0 removes the user's
 * avatar, 1 unlocks the user. Nothing is sent when the operator may not manage the user.
 */
class `AdminPanelViewKt$$ExternalSyntheticLambda177`(
    private val classId: Int,
    private val state: AdminPanelState,
    private val user: TuBodyAdminUser,
    private val canManage: Boolean,
) : () -> Unit {
    override fun invoke() {
        if (!canManage) return
        when (classId) {
            0 -> state.eventSink(AdminPanelEvent.ClearAvatar(user.userId))
            1 -> state.eventSink(AdminPanelEvent.UnlockUser(user.userId))
            else -> throw IllegalStateException("No lambda body $classId")
        }
    }
}
