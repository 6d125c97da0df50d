/*
 * Renders HomeView under Robolectric from hand-built HomeState values and records every callback
 * and event into one list. show lets a test click any text on screen, and each test compares the
 * recorded list with the clicks it made or the content drawn. Room clicks arrive through the
 * room-click callback, tab switches through the state's eventSink, and filter pills through the
 * filters' own event sink.
 */
package io.element.android.features.home.impl

import io.element.android.features.home.impl.filters.RoomListFilter
import io.element.android.features.home.impl.filters.RoomListFiltersEvent
import io.element.android.features.home.impl.filters.RoomListFiltersState
import io.element.android.features.home.impl.model.RoomListRoomSummary
import io.element.android.features.home.impl.roomlist.RoomListContentState
import io.element.android.features.home.impl.roomlist.RoomListState
import io.element.android.features.home.impl.search.GlobalSearchState
import io.element.android.features.home.impl.spacefilters.SpaceFiltersState
import io.element.android.libraries.matrix.api.core.RoomId
import io.element.android.libraries.matrix.api.core.UserId
import io.element.android.libraries.matrix.api.user.MatrixUser
import kotlinx.collections.immutable.persistentListOf
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import io.element.android.tests.showContent
import io.element.android.tests.clicks

@RunWith(RobolectricTestRunner::class)
class HomeViewTest {
    /**
     * A fresh list per test, since JUnit creates a new instance for each test method; every sink
     * and callback appends to it.
     */
    private val events = mutableListOf<Any>()

    /**
     * Builds a home showing the given tab and room list content; the filter, room list and home
     * event sinks all append to events.
     */
    private fun state(item: HomeNavigationBarItem, content: RoomListContentState) = HomeState(
        currentUserAndNeighbors = persistentListOf(MatrixUser(UserId("@me:homeserver.example"), "Me")),
        showAvatarIndicator = false,
        hasNetworkConnection = true,
        currentHomeNavigationBarItem = item,
        roomListState = RoomListState(content, RoomListFiltersState(emptyList()) { events += it }, SpaceFiltersState.Disabled, false, 2, 0, GlobalSearchState("", emptyList(), emptyList()) {}) { events += it },
        homeSpacesState = null,
        snackbarMessage = null,
        canReportBug = false,
        eventSink = { events += it },
    )

    /** Draws the home with [state] and gives each text on screen with the click of the element holding it. */
    private fun show(state: HomeState): Map<String, (() -> Boolean)?> {
        return showContent {
            HomeView(
                state, { _, action -> events += action }, { events += "settings" }, { events += "profile" },
                { events += "people shown" }, {}, {}, {}, {}, {}, {}, {}, { events += "create room" }, {},
                {}, {}, { events += it }, {}, {}, {},
                settingsContent = { events += "settings shown" }, profileContent = { events += "profile shown" }, topBarContent = {},
            )
        }.clicks()
    }

    @Test
    fun `the chats tab lists the rooms, opens the one clicked and switches tabs through the presenter`() {
        val roomId = RoomId("!room:homeserver.example")
        val texts = show(state(HomeNavigationBarItem.Chats, RoomListContentState.Rooms(persistentListOf(RoomListRoomSummary(roomId.value, roomId, "Team")))))

        // Clicking the room row adds its RoomId. The People and Settings tabs go through eventSink
        // as SelectHomeNavigationBarItem, not through the settings callback.
        texts.getValue("Team")!!.invoke()
        texts.getValue("People")!!.invoke()
        texts.getValue("Settings")!!.invoke()

        assertEquals(
            listOf(roomId, HomeEvent.SelectHomeNavigationBarItem(HomeNavigationBarItem.People), HomeEvent.SelectHomeNavigationBarItem(HomeNavigationBarItem.Settings)),
            events,
        )
    }

    @Test
    fun `an empty chat list says so, and the people, settings and profile tabs draw their content`() {
        // An empty room list shows an empty-state text instead of rows.
        assertEquals(true, "No chats yet" in show(state(HomeNavigationBarItem.Chats, RoomListContentState.Empty)).keys)
        show(state(HomeNavigationBarItem.People, RoomListContentState.Empty))
        show(state(HomeNavigationBarItem.Settings, RoomListContentState.Empty))
        show(state(HomeNavigationBarItem.Profile, RoomListContentState.Empty))
        // distinct removes repeats, since a content lambda can be called again on recomposition;
        // the order follows the order in which the tabs were shown.
        assertEquals(listOf<Any>("people shown", "settings shown", "profile shown"), events.distinct())
    }

    @Test
    fun `the chats tab's top bar turns a filter on from its pill`() {
        // The Invites pill is in the top bar of the chats tab even with no rooms.
        show(state(HomeNavigationBarItem.Chats, RoomListContentState.Empty)).getValue("Invites")!!.invoke()

        assertEquals(listOf<Any>(RoomListFiltersEvent.ToggleFilter(RoomListFilter.Invites)), events)
    }
}
