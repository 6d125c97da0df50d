package io.element.android.features.securityandprivacy.impl.manageauthorizedspaces

import io.element.android.libraries.architecture.AsyncAction

/** The spaces whose members may join the room, and those chosen. */
data class SpaceSelectionState(
    val spaceIds: List<String>,
    val selectedIds: Set<String>,
)

/** The spaces allowed to join a room with restricted access, and the save under way. */
data class ManageAuthorizedSpacesState(
    val selection: SpaceSelectionState,
    val saveAction: AsyncAction<Unit>,
    val eventSink: (ManageAuthorizedSpacesEvent) -> Unit,
)

sealed interface ManageAuthorizedSpacesEvent {
    data class ToggleSpace(val spaceId: String) : ManageAuthorizedSpacesEvent

    data object Save : ManageAuthorizedSpacesEvent
}
