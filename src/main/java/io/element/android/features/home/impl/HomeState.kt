package io.element.android.features.home.impl

import io.element.android.features.home.impl.roomlist.RoomListState
import io.element.android.libraries.designsystem.utils.snackbar.SnackbarMessage
import io.element.android.libraries.matrix.api.user.MatrixUser
import kotlinx.collections.immutable.ImmutableList

/**
 * The home screen: the signed-in user first in [currentUserAndNeighbors], then the other accounts
 * signed in on this device; the selected tab; the chat list.
 */
data class HomeState(
    val currentUserAndNeighbors: ImmutableList<MatrixUser>,
    val showAvatarIndicator: Boolean,
    val hasNetworkConnection: Boolean,
    val currentHomeNavigationBarItem: HomeNavigationBarItem,
    val roomListState: RoomListState,
    val homeSpacesState: Any?,
    val snackbarMessage: SnackbarMessage?,
    val canReportBug: Boolean,
    val eventSink: (HomeEvent) -> Unit,
) {
    val currentUser: MatrixUser get() = currentUserAndNeighbors.first()
}
