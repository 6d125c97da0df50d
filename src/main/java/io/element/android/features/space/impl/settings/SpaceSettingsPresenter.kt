package io.element.android.features.space.impl.settings

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import io.element.android.libraries.architecture.Presenter
import io.element.android.libraries.matrix.impl.room.JoinedRustRoom

/** The settings of the space [room], as its latest info shows them; its owners (creators) may change them. */
class SpaceSettingsPresenter(
    private val room: JoinedRustRoom,
) : Presenter<SpaceSettingsState> {
    @Composable
    override fun present(): SpaceSettingsState {
        val roomInfo by room.roomInfoFlow.collectAsState()
        val isOwner = room.sessionId in roomInfo.creators
        return SpaceSettingsState(
            name = roomInfo.name,
            topic = roomInfo.topic,
            canEditDetails = isOwner,
            canEditSecurityAndPrivacy = isOwner,
            canEditRolesAndPermissions = isOwner,
        )
    }
}
