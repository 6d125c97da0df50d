/*
 * A no-argument callback that sends a per-user event through state.eventSink only when confirmed
 * is true. classId 0 clears the user's avatar, and any other value unlocks the user.
 */
package io.element.android.features.preferences.impl.admin

import io.element.android.libraries.matrix.api.admin.TuBodyAdminUser

private class AdminUserConfirmAction(
    private val classId: Int,
    private val confirmed: Boolean,
    private val state: AdminPanelState,
    private val user: TuBodyAdminUser,
) : () -> Unit {
    override operator fun invoke() {
        when (classId) {
            0 -> if (confirmed) state.eventSink(AdminPanelEvent.ClearAvatar(user.userId))
            else -> if (confirmed) state.eventSink(AdminPanelEvent.UnlockUser(user.userId))
        }
    }
}
