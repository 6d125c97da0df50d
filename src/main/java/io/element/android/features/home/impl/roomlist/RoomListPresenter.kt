/*
 * Builds the chat list state in Compose. A coroutine polls the Rust client's rooms into state
 * every two seconds, and each recomposition filters that list by the selected chips and space,
 * then maps it to row summaries. Filter and space choices live in remembered state, changed by the
 * event sinks handed out in the returned state. Leaving a room runs on the session dispatcher and
 * bumps a counter that restarts polling at once. The nested factory builds the presenter from the
 * graph's providers.
 */
package io.element.android.features.home.impl.roomlist

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import io.element.android.features.home.impl.filters.RoomListFilter
import io.element.android.features.home.impl.filters.RoomListFiltersEvent
import io.element.android.features.home.impl.filters.RoomListFiltersState
import io.element.android.features.home.impl.model.RoomListRoomSummary
import io.element.android.features.home.impl.search.GlobalSearchState
import io.element.android.features.home.impl.spacefilters.SpaceFiltersEvent
import io.element.android.features.home.impl.spacefilters.SpaceFiltersState
import dev.zacsweers.metro.Provider
import dev.zacsweers.metro.internal.Factory
import io.element.android.libraries.architecture.Presenter
import io.element.android.libraries.matrix.api.core.RoomId
import io.element.android.libraries.matrix.api.spaces.SpaceRoom
import io.element.android.libraries.matrix.impl.RustMatrixClient
import io.element.android.libraries.matrix.impl.spaces.RustSpaceService
import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.gallarel.rustcomponents.sdk.Membership
import org.gallarel.rustcomponents.sdk.RoomInfo

/**
 * The home chat list: the rooms the user is in or invited to (spaces are on their own tab), by
 * name, read again every [REFRESH_INTERVAL_MS] while shown and after the user leaves one. The
 * invites filter keeps the invites only; the unread filter needs unread counts, which the chat
 * server here does not give, so it keeps none. With spaces joined, the space filter narrows the
 * list to the rooms of the space picked.
 */
class RoomListPresenter(
    private val client: RustMatrixClient,
    private val globalSearchPresenter: Presenter<GlobalSearchState>,
) : Presenter<RoomListState> {
    @Composable
    override fun present(): RoomListState {
        // Used for leave requests; it is cancelled when present leaves composition, which ends any
        // leave still running.
        val scope = rememberCoroutineScope()
        var rooms by remember { mutableStateOf(emptyList<RoomInfo>()) }
        var filters by remember { mutableStateOf(emptyList<RoomListFilter>()) }
        // This counter only serves as the LaunchedEffect key. Raising it cancels the running poll
        // loop and starts a new one, so the list reloads without waiting for the next tick.
        val reload = remember { mutableIntStateOf(0) }
        // Remembered, so the spaces flow and each space's room list come from one service instance
        // across recompositions.
        val spaceService = remember { RustSpaceService(client) }
        val spaces by remember { spaceService.spaceRoomsFlow.flowOn(client.sessionDispatcher) }.collectAsState(emptyList())
        var isSelectingSpace by remember { mutableStateOf(false) }
        var selectedSpace by remember { mutableStateOf<SpaceRoom?>(null) }
        // Re-keyed on selectedSpace, so picking another space switches to that space's children
        // flow. With no space picked these ids are never consulted, because the filter checks
        // selectedSpace first.
        val spaceRoomIds by remember(selectedSpace) {
            selectedSpace?.let { space -> spaceService.spaceRoomList(space.roomId).spaceChildrenFlow.map { children -> children.map { it.roomId.value } } } ?: emptyFlow()
        }.collectAsState(emptyList())

        // The loop runs until the effect is cancelled, either by a new reload key or by leaving
        // composition. delay is where that cancellation takes effect between reads.
        LaunchedEffect(reload.intValue) {
            while (true) {
                rooms = loadRooms()
                delay(REFRESH_INTERVAL_MS)
            }
        }

        // A room is shown when it belongs to the selected space (or no space is picked) and passes
        // every selected filter; with no filters, all() is true. For example, with Invites and
        // Unread both on, nothing is shown, because Unread always yields false.
        val shown = rooms.filter { info ->
            (selectedSpace == null || info.id in spaceRoomIds) && filters.all { filter ->
                when (filter) {
                    RoomListFilter.Invites -> info.membership == Membership.INVITED
                    RoomListFilter.Unread -> false
                }
            }
        }
        // Toggling removes a filter if it is present and otherwise appends it, so the selection
        // keeps the order in which filters were turned on.
        val filtersState = RoomListFiltersState(
            selection = filters,
            eventSink = { event ->
                when (event) {
                    is RoomListFiltersEvent.ToggleFilter -> filters = if (event.filter in filters) filters - event.filter else filters + event.filter
                    RoomListFiltersEvent.ClearSelectedFilters -> filters = emptyList()
                }
            },
        )
        // One sink serves every space-filter state; choosing a space also closes the picker.
        val spaceFiltersSink: (SpaceFiltersEvent) -> Unit = { event ->
            when (event) {
                SpaceFiltersEvent.Unselected.ShowFilters -> isSelectingSpace = true
                is SpaceFiltersEvent.Selecting.SelectSpace -> {
                    selectedSpace = event.space
                    isSelectingSpace = false
                }
                SpaceFiltersEvent.Selecting.Cancel -> isSelectingSpace = false
                SpaceFiltersEvent.Selected.ClearSelection -> selectedSpace = null
            }
        }
        return RoomListState(
            contentState = if (rooms.isEmpty()) {
                RoomListContentState.Empty
            } else {
                // Empty is decided on all loaded rooms, not on the shown ones. When filters hide
                // every room, the state is Rooms with an empty list. The row id and the RoomId
                // both take the Rust room id.
                RoomListContentState.Rooms(shown.map { RoomListRoomSummary(it.id, RoomId(it.id), it.displayName, it.membership == Membership.INVITED) }.toImmutableList())
            },
            filtersState = filtersState,
            spaceFiltersState = when {
                // The order of these branches matters. A selected space wins even if spaces later
                // becomes empty, and the picker state is reachable only while spaces exist.
                selectedSpace != null -> SpaceFiltersState.Selected(selectedSpace!!, spaceFiltersSink)
                spaces.isEmpty() -> SpaceFiltersState.Disabled
                isSelectingSpace -> SpaceFiltersState.Selecting(spaces, spaceFiltersSink)
                else -> SpaceFiltersState.Unselected(spaceFiltersSink)
            },
            hideInvitesAvatars = false,
            unreadChatsCount = 0,
            pendingInvitesCount = rooms.count { it.membership == Membership.INVITED },
            searchState = globalSearchPresenter.present(),
            eventSink = { event ->
                when (event) {
                    is RoomListEvent.LeaveRoom -> scope.launch {
                        // runCatching swallows a failed leave, and the list is reloaded anyway. If
                        // the client no longer knows the room id, getRoom yields null and nothing
                        // is left.
                        runCatching {
                            withContext(client.sessionDispatcher) { client.innerClient.getRoom(event.roomId.value)?.leave() }
                        }
                        reload.intValue += 1
                    }
                }
            },
        )
    }

    /**
     * Reads every room's info on the session dispatcher and keeps joined or invited rooms that are
     * not spaces. It sorts them case-insensitively by display name, falling back to the room id,
     * so "alpha" comes before "Beta".
     */
    private suspend fun loadRooms(): List<RoomInfo> = withContext(client.sessionDispatcher) {
        client.innerClient.rooms()
            .map { it.roomInfo() }
            .filter { !it.isSpace && (it.membership == Membership.JOINED || it.membership == Membership.INVITED) }
            .sortedBy { (it.displayName ?: it.id).lowercase() }
    }

    /**
     * The graph's factory of the presenter. [create] takes the providers in the order the graph
     * passes them; the presenter reads the session's client and the search over the account.
     */
    class MetroFactory private constructor(
        @JvmField val client: Provider<*>,
        @JvmField val globalSearchPresenter: Provider<*>,
    ) : Factory<RoomListPresenter> {
        /**
         * Each invoke casts the providers' results and builds a new presenter; a provider of the
         * wrong type fails here with ClassCastException.
         */
        @Suppress("UNCHECKED_CAST")
        override fun invoke() = RoomListPresenter(client.invoke() as RustMatrixClient, globalSearchPresenter.invoke() as Presenter<GlobalSearchState>)

        companion object {
            @JvmStatic
            fun create(
                client: Provider<*>,
                leaveRoomPresenter: Provider<*>,
                roomListDataSource: Provider<*>,
                dateTimeObserver: Provider<*>,
                searchPresenter: Provider<*>,
                analyticsService: Provider<*>,
                acceptDeclineInvitePresenter: Provider<*>,
                fullScreenIntentPermissionsPresenter: Provider<*>,
                batteryOptimizationPresenter: Provider<*>,
                notificationCleaner: Provider<*>,
                seenInvitesStore: Provider<*>,
                announcementService: Provider<*>,
                coldStartWatcher: Provider<*>,
                reportRoom: Provider<*>,
                globalSearchPresenter: Provider<*>,
                featureFlagService: Provider<*>,
                sessionStore: Provider<*>,
            ) = MetroFactory(client, globalSearchPresenter)
        }
    }

    companion object {
        /**
         * Each poll re-reads roomInfo for every room, so this interval sets how often that full
         * read runs.
         */
        const val REFRESH_INTERVAL_MS = 2_000L
    }
}
