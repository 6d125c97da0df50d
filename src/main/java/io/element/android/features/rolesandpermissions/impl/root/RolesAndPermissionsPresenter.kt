/*
 * Counts the room's admins and moderators for the roles page by collecting the room's power levels
 * as Compose state. Until the first value arrives, both counts are 0.
 */
package io.element.android.features.rolesandpermissions.impl.root

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import io.element.android.features.rolesandpermissions.impl.RoomMemberRole
import io.element.android.features.rolesandpermissions.impl.powerLevelsFlow
import io.element.android.libraries.architecture.Presenter
import io.element.android.libraries.matrix.impl.room.JoinedRustRoom

/** The room's admins and moderators, counted from its power levels. */
class RolesAndPermissionsPresenter(
    private val room: JoinedRustRoom,
) : Presenter<RolesAndPermissionsState> {
    @Composable
    override fun present(): RolesAndPermissionsState {
        // remember keeps one flow across recompositions; without it, each recomposition would
        // create and collect a new flow.
        val powerLevels by remember { room.powerLevelsFlow() }.collectAsState(initial = null)
        // Each count is the size of the set of users holding that role; for example, two admins
        // gives adminCount 2.
        return RolesAndPermissionsState(
            adminCount = powerLevels?.usersWith(RoomMemberRole.Admin)?.size ?: 0,
            moderatorCount = powerLevels?.usersWith(RoomMemberRole.Moderator)?.size ?: 0,
        )
    }
}
