/*
 * Carries the permissions screen's data from the presenter to the view, and the events the view
 * sends back. Role changes stay local until Save writes them.
 */
package io.element.android.features.rolesandpermissions.impl.permissions

import io.element.android.features.rolesandpermissions.impl.RoomMemberRole
import io.element.android.libraries.architecture.AsyncAction

/** The lowest role each action needs, as edited, and the save under way. */
data class ChangeRoomPermissionsState(
    val requiredRoles: Map<RoomPermissionType, RoomMemberRole>,
    val hasChanges: Boolean,
    val saveAction: AsyncAction<Unit>,
    val eventSink: (ChangeRoomPermissionsEvent) -> Unit,
)

/**
 * ChangeMinimumRoleForAction records one edit, and Save writes all of them at once.
 */
sealed interface ChangeRoomPermissionsEvent {
    data class ChangeMinimumRoleForAction(val action: RoomPermissionType, val role: RoomMemberRole) : ChangeRoomPermissionsEvent

    data object Save : ChangeRoomPermissionsEvent
}
