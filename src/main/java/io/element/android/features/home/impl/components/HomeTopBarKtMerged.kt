package io.element.android.features.home.impl.components

import androidx.compose.material3.TopAppBarScrollBehavior
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposeUpdater
import androidx.compose.ui.Modifier
import io.element.android.features.home.impl.HomeNavigationBarItem
import io.element.android.features.home.impl.filters.RoomListFilter
import io.element.android.features.home.impl.filters.RoomListFiltersState
import io.element.android.features.home.impl.spacefilters.SpaceFiltersState
import io.element.android.libraries.matrix.api.spaces.SpaceRoom
import kotlinx.collections.immutable.ImmutableList

/**
 * The home top bar's composables as the minifier's merged callers name them (`HomeTopBarKt.*`,
 * with the composer in hand); they import this object under the old name.
 */
object HomeTopBarKtMerged {
    /** The count badge of the top bar's menu; a null [modifier] is the plain one. */
    fun TopBarMenuCountBadge(count: Int, isSelected: Boolean, modifier: Modifier?, composer: Composer, changed: Int) {
        ComposeUpdater.call(composer) {
            io.element.android.features.home.impl.components.TopBarMenuCountBadge(count = count, isSelected = isSelected, modifier = modifier ?: Modifier)
        }
    }

    /**
     * [HomeTopBar] by its compiled form (the spaces tab's top bar, `HomeViewLambda14` id 0): its
     * seventeen arguments in order, a null [modifier] being the plain one, then the composer and
     * the changed flags.
     */
    @Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")
    internal fun HomeTopBar(
        currentHomeNavigationBarItem: HomeNavigationBarItem,
        items: ImmutableList<*>,
        isCreatingRoom: Boolean,
        hideInvitesAvatars: Boolean,
        onSearchClick: Function0<*>,
        onMenuActionClick: Function1<*, *>,
        onOpenSettings: Function0<*>,
        onListItemClick: Function1<*, *>,
        scrollBehavior: TopAppBarScrollBehavior,
        showMenuItems: Boolean,
        showFilters: Boolean,
        roomListFiltersState: RoomListFiltersState,
        spaceFiltersState: SpaceFiltersState,
        modifier: Modifier?,
        onAddChatClick: Function0<*>,
        unreadCount: Int,
        invitesCount: Int,
        composer: Composer,
        changed: Int,
        changed1: Int,
    ) {
        ComposeUpdater.call(composer) {
            HomeTopBar(
                currentHomeNavigationBarItem, items, isCreatingRoom, hideInvitesAvatars, { onSearchClick() },
                onMenuActionClick as (RoomListMenuAction) -> Unit, { onOpenSettings() }, onListItemClick as (Nothing) -> Unit,
                scrollBehavior, showMenuItems, showFilters, roomListFiltersState, spaceFiltersState, modifier ?: Modifier,
                { onAddChatClick() }, unreadCount, invitesCount,
            )
        }
    }
}

/**
 * [HomeTopBar] as the home's tab body (`HomeViewBodyContent`) calls it, by the names of its
 * arguments: the bar's search opens [onStartChatClick] (the search for rooms and people to chat
 * with), its "+" [onCreateChatClick]; in [spacesViewMode] the bar shows neither its menu nor the
 * filters. The bar picks its filters itself (through [filtersState]), so [onFilterSelected] is not
 * called; the avatar indicator and the bug report entry are not on this bar.
 */
@Suppress("UNUSED_PARAMETER")
@Composable
internal fun HomeTopBar(
    tab: HomeNavigationBarItem,
    currentUser: ImmutableList<*>,
    showAvatarIndicator: Boolean,
    isSearchActive: Boolean,
    onOpenSettings: () -> Unit,
    onFilterSelected: (RoomListFilter) -> Unit,
    onCreateChatClick: () -> Unit,
    onSpaceSelected: (SpaceRoom?) -> Unit,
    scrollBehavior: TopAppBarScrollBehavior,
    canReportBug: Boolean,
    spacesViewMode: Boolean,
    filtersState: RoomListFiltersState,
    spaceFiltersState: SpaceFiltersState,
    onStartChatClick: () -> Unit,
    unreadChatsCount: Int = 0,
    pendingInvitesCount: Int = 0,
) {
    HomeTopBar(
        currentHomeNavigationBarItem = tab,
        items = currentUser,
        isCreatingRoom = false,
        hideInvitesAvatars = isSearchActive,
        onSearchClick = onStartChatClick,
        onMenuActionClick = {},
        onOpenSettings = onOpenSettings,
        onListItemClick = onSpaceSelected,
        scrollBehavior = scrollBehavior,
        showMenuItems = !spacesViewMode,
        showFilters = !spacesViewMode,
        roomListFiltersState = filtersState,
        spaceFiltersState = spaceFiltersState,
        onAddChatClick = onCreateChatClick,
        unreadCount = unreadChatsCount,
        invitesCount = pendingInvitesCount,
    )
}
