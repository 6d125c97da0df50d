package io.element.android.features.rolesandpermissions.impl.roles

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import coil3.ImageLoaderMerged
import dev.zacsweers.metro.Provider
import io.element.android.features.rolesandpermissions.impl.RoomMemberRole
import io.element.android.features.rolesandpermissions.impl.powerLevelsFlow
import io.element.android.features.rolesandpermissions.impl.updatePowerLevels
import io.element.android.libraries.architecture.AsyncAction
import io.element.android.libraries.architecture.Presenter
import io.element.android.libraries.architecture.runCatchingUpdatingState
import io.element.android.libraries.matrix.impl.room.JoinedRustRoom
import kotlinx.coroutines.launch
import org.gallarel.rustcomponents.sdk.Membership

/**
 * Chooses who holds [role] in the room: the joined members, checked when their level is in the
 * role's range. Saving gives the role's level to the newly checked and the default level back to
 * those unchecked.
 */
class ChangeRolesPresenter(
    private val role: RoomMemberRole,
    private val room: JoinedRustRoom,
) : Presenter<ChangeRolesState> {
    fun interface Factory {
        fun create(role: RoomMemberRole): ChangeRolesPresenter

        /** The graph's form of the factory (its class is `ChangeRolesPresenter$Factory$Impl`). */
        typealias Impl = `ChangeRolesPresenter$Factory$Impl`
    }

    @Composable
    override fun present(): ChangeRolesState {
        val scope = rememberCoroutineScope()
        val powerLevels by remember { room.powerLevelsFlow() }.collectAsState(initial = null)
        val members = remember { room.innerRoom.members().filter { it.membership == Membership.JOINED }.map { it.userId } }
        val current = powerLevels?.usersWith(role)?.toSet().orEmpty()
        var selected by remember { mutableStateOf<Set<String>?>(null) }
        // Toggles made before the levels load are applied to the holders once they arrive.
        LaunchedEffect(powerLevels != null) { if (powerLevels != null) selected = selected?.let { current - it + (it - current) } ?: current }
        val saveAction = remember { mutableStateOf<AsyncAction<Unit>>(AsyncAction.Uninitialized) }
        val chosen = selected ?: current

        return ChangeRolesState(
            role = role,
            members = members,
            selectedUsers = chosen,
            hasPendingChanges = chosen != current,
            saveAction = saveAction.value,
            eventSink = { event ->
                when (event) {
                    is ChangeRolesEvent.ToggleSelection ->
                        selected = if (event.userId in chosen) chosen - event.userId else chosen + event.userId
                    ChangeRolesEvent.Save -> scope.launch {
                        suspend {
                            room.updatePowerLevels { levels ->
                                var next = levels
                                (chosen - current).forEach { next = next.withUser(it, role.powerLevel) }
                                (current - chosen).forEach { next = next.withUser(it, RoomMemberRole.User.powerLevel) }
                                next
                            }.getOrThrow()
                        }.runCatchingUpdatingState(saveAction)
                    }
                }
            },
        )
    }
}

/** The role chooser's factory, over the room's provider. */
class `ChangeRolesPresenter$Factory$Impl`(
    private val room: Provider<*>,
) : ChangeRolesPresenter.Factory {
    /**
     * The graph's form: the four-slot holder of the generated factory (room, members' roles,
     * analytics, session scope); the chooser reads the room.
     */
    constructor(dependencies: ImageLoaderMerged.Builder) : this(dependencies.context as Provider<*>)

    override fun create(role: RoomMemberRole) = ChangeRolesPresenter(role, room.invoke() as JoinedRustRoom)
}
