package io.element.android.features.rolesandpermissions.impl.root

/** How many admins and moderators the room has. */
data class RolesAndPermissionsState(
    val adminCount: Int,
    val moderatorCount: Int,
)
