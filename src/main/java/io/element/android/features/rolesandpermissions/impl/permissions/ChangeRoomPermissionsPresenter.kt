/*
 * Joins the room's live power levels with local edits to give each permission's required role, and
 * writes the edits back as one power-levels state event on Save. Until the levels arrive, each
 * permission shows as Moderator (level 50). Edits stay in remembered state and are cleared after a
 * successful write, so the shown roles then follow the updated levels.
 */
package io.element.android.features.rolesandpermissions.impl.permissions

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import io.element.android.features.rolesandpermissions.impl.RoomMemberRole
import io.element.android.features.rolesandpermissions.impl.powerLevelsFlow
import io.element.android.features.rolesandpermissions.impl.updatePowerLevels
import io.element.android.libraries.architecture.AsyncAction
import io.element.android.libraries.architecture.Presenter
import io.element.android.libraries.architecture.runCatchingUpdatingState
import io.element.android.libraries.matrix.impl.room.JoinedRustRoom
import kotlinx.coroutines.launch

/** Edits the lowest role each action of the room needs, and writes the changes to its power levels. */
class ChangeRoomPermissionsPresenter(
    private val room: JoinedRustRoom,
) : Presenter<ChangeRoomPermissionsState> {
    @Composable
    override fun present(): ChangeRoomPermissionsState {
        val scope = rememberCoroutineScope()
        val powerLevels by remember { room.powerLevelsFlow() }.collectAsState(initial = null)
        // Levels map to roles by range: a required level of 75 gives Moderator, and 100 gives
        // Admin.
        val current = RoomPermissionType.entries.associateWith { type ->
            RoomMemberRole.of(powerLevels?.required(type.key, type.isEvent) ?: 50)
        }
        var edits by remember { mutableStateOf(emptyMap<RoomPermissionType, RoomMemberRole>()) }
        val saveAction = remember { mutableStateOf<AsyncAction<Unit>>(AsyncAction.Uninitialized) }
        // Edits override the room's values; an edit that matches the current role leaves
        // hasChanges false.
        val shown = current + edits
        return ChangeRoomPermissionsState(
            requiredRoles = shown,
            hasChanges = shown != current,
            saveAction = saveAction.value,
            eventSink = { event ->
                when (event) {
                    is ChangeRoomPermissionsEvent.ChangeMinimumRoleForAction -> edits = edits + (event.action to event.role)
                    ChangeRoomPermissionsEvent.Save -> scope.launch {
                        suspend {
                            // The fold sets each edited permission to its role's level, on top of
                            // freshly read levels.
                            room.updatePowerLevels { levels ->
                                edits.entries.fold(levels) { next, (type, role) -> next.withRequired(type.key, type.isEvent, role.powerLevel) }
                            }.getOrThrow()
                            // Reached only after getOrThrow has passed, so a failed write keeps
                            // the edits for another try.
                            edits = emptyMap()
                        }.runCatchingUpdatingState(saveAction)
                    }
                }
            },
        )
    }
}
