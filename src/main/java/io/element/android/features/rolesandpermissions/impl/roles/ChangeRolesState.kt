package io.element.android.features.rolesandpermissions.impl.roles

import io.element.android.features.rolesandpermissions.impl.RoomMemberRole
import io.element.android.libraries.architecture.AsyncAction

/** The room's joined members, those chosen for [role], and the save under way. */
data class ChangeRolesState(
    val role: RoomMemberRole,
    val members: List<String>,
    val selectedUsers: Set<String>,
    val hasPendingChanges: Boolean,
    val saveAction: AsyncAction<Unit>,
    val eventSink: (ChangeRolesEvent) -> Unit,
) {
    /** The screen lets the user toggle every member's role (it checks no member's power level). */
    val canChangeMemberRole: Boolean get() = true
}

sealed interface ChangeRolesEvent {
    data class ToggleSelection(val userId: String) : ChangeRolesEvent

    data object Save : ChangeRolesEvent
}
