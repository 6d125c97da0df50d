package io.element.android.features.home.impl

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import io.element.android.features.announcement.impl.DefaultAnnouncementService
import io.element.android.features.home.impl.roomlist.RoomListState
import io.element.android.features.rageshake.impl.DefaultRageshakeFeatureAvailability
import io.element.android.libraries.architecture.Presenter
import io.element.android.libraries.designsystem.utils.snackbar.SnackbarDispatcher
import io.element.android.libraries.designsystem.utils.snackbar.collectSnackbarMessageAsState
import io.element.android.libraries.featureflag.impl.DefaultFeatureFlagService
import io.element.android.libraries.indicator.impl.DefaultIndicatorService
import io.element.android.libraries.matrix.api.core.UserId
import io.element.android.libraries.matrix.api.friends.TuBodyFriendsNotificationHelper
import io.element.android.libraries.matrix.api.user.MatrixUser
import io.element.android.libraries.matrix.impl.RustMatrixClient
import io.element.android.libraries.matrix.impl.sync.RustSyncService
import io.element.android.libraries.preferences.impl.store.DefaultAppPreferencesStore
import io.element.android.libraries.sessionstorage.impl.DatabaseSessionStore
import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.CoroutineScope

/**
 * Presents the home screen: the signed-in user and the other accounts of this device, the selected
 * tab (the people tab once a friend request is opened from its notification), the chat list and
 * the spaces tab (their own presenters), the snackbar, and whether the avatar carries the
 * backup/recovery indicator.
 */
class HomePresenter(
    private val client: RustMatrixClient,
    private val syncService: RustSyncService,
    private val snackbarDispatcher: SnackbarDispatcher,
    private val indicatorService: DefaultIndicatorService,
    private val roomListPresenter: Presenter<RoomListState>,
    private val homeSpacesPresenter: Presenter<*>,
    private val rageshakeFeatureAvailability: DefaultRageshakeFeatureAvailability,
    private val sessionStore: DatabaseSessionStore,
    private val announcementService: DefaultAnnouncementService,
    private val featureFlagService: DefaultFeatureFlagService,
    private val appPreferencesStore: DefaultAppPreferencesStore,
    private val appCoroutineScope: CoroutineScope,
) : Presenter<HomeState> {
    /** The graph's merged factory that builds this presenter (class id 0), the notification drawer manager and result processor. */
    typealias MetroFactory = `HomePresenter$MetroFactory`

    @Composable
    override fun present(): HomeState {
        val currentUser by client.userProfile.collectAsState()
        // The profile is read at the start: until then the user shows by id.
        LaunchedEffect(Unit) { client.getUserProfile() }
        // The other accounts signed in on this device, in the order the session store keeps them.
        val neighbors by produceState(emptyList<MatrixUser>(), currentUser.userId) {
            value = sessionStore.getAllSessions()
                .filter { it.userId != currentUser.userId.value }
                .map { MatrixUser(UserId(it.userId), it.userDisplayName, it.userAvatarUrl) }
        }
        val isOnline by syncService.isOnline.collectAsState()
        val canReportBug by rageshakeFeatureAvailability.isAvailable().collectAsState(initial = false)
        val showAvatarIndicator by indicatorService.showSettingChatBackupIndicator()
        var currentHomeNavigationBarItem by rememberSaveable { mutableStateOf(HomeNavigationBarItem.Chats) }
        // A friend request opened from its notification shows on the people tab.
        val pendingOpenRequestId by TuBodyFriendsNotificationHelper.pendingOpenRequestId.collectAsState()
        LaunchedEffect(pendingOpenRequestId) {
            if (pendingOpenRequestId != null) currentHomeNavigationBarItem = HomeNavigationBarItem.People
        }
        val roomListState = roomListPresenter.present()
        val homeSpacesState = homeSpacesPresenter.present()
        val snackbarMessage by snackbarDispatcher.collectSnackbarMessageAsState()

        fun handleEvent(event: HomeEvent) {
            when (event) {
                is HomeEvent.SelectHomeNavigationBarItem -> currentHomeNavigationBarItem = event.item
            }
        }

        return HomeState(
            currentUserAndNeighbors = (listOf(currentUser) + neighbors).toImmutableList(),
            showAvatarIndicator = showAvatarIndicator,
            hasNetworkConnection = isOnline,
            currentHomeNavigationBarItem = currentHomeNavigationBarItem,
            roomListState = roomListState,
            homeSpacesState = homeSpacesState,
            snackbarMessage = snackbarMessage,
            canReportBug = canReportBug,
            eventSink = ::handleEvent,
        )
    }
}
