/*
 * Draws the home screen's top bar: a column that holds a TopAppBar and, on the Chats tab, a row of
 * filter pills beneath it. HomeTopBar works out a single selected filter from roomListFiltersState
 * and hands it, with the space filter state, to the title and navigation icon. On Chats, the
 * actions slot shows a search button, a create-chat button that opens a dropdown of create and
 * filter entries, and a space filter button. Nothing here changes filters directly: each menu
 * choice is sent as an event through the eventSink of RoomListFiltersState or SpaceFiltersState,
 * and the state that comes back drives what is drawn. The dropdown's open flag is the only
 * remembered state.
 */
package io.element.android.features.home.impl.components

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.WindowInsetsSides
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.only
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.IconButtonDefaults
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.TopAppBarScrollBehavior
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.dp
import androidx.room.util.readableForeground
import io.element.android.compound.icons.CompoundIcons
import io.element.android.compound.theme.ElementTheme
import io.element.android.features.home.impl.HomeNavigationBarItem
import io.element.android.features.home.impl.filters.RoomListFilter
import io.element.android.features.home.impl.filters.RoomListFiltersEvent
import io.element.android.features.home.impl.filters.RoomListFiltersState
import io.element.android.features.home.impl.spacefilters.SpaceFiltersEvent
import io.element.android.features.home.impl.spacefilters.SpaceFiltersState
import io.element.android.libraries.designsystem.components.tubody.TuBodyGlassCircleButton
import io.element.android.libraries.designsystem.components.tubody.TuBodyGlowPlusButton
import io.element.android.libraries.designsystem.theme.TuBodyLiquidRole
import io.element.android.libraries.designsystem.theme.effectiveTuBodyLiquidMode
import io.element.android.libraries.designsystem.theme.tubodyLiquidGlass
import io.element.android.libraries.designsystem.theme.components.DropdownMenu
import io.element.android.libraries.designsystem.theme.components.DropdownMenuItem
import io.element.android.libraries.designsystem.theme.components.Icon
import io.element.android.libraries.designsystem.theme.components.IconButton
import io.element.android.libraries.designsystem.theme.components.Text
import io.element.android.libraries.designsystem.theme.components.TopAppBar
import io.element.android.libraries.preferences.api.store.TuBodyLiquidMode
import kotlinx.collections.immutable.ImmutableList
import ua.tubody.messenger.R

/**
 * Only the Chats tab gets the action buttons and the filter pills. On any other tab the bar shows
 * just the title and navigation icon, and selectedFilter is null.
 */
@Composable
internal fun HomeTopBar(
    currentHomeNavigationBarItem: HomeNavigationBarItem,
    items: ImmutableList<*>,
    isCreatingRoom: Boolean,
    hideInvitesAvatars: Boolean,
    onSearchClick: () -> Unit,
    onMenuActionClick: (RoomListMenuAction) -> Unit,
    onOpenSettings: () -> Unit,
    onListItemClick: (Nothing) -> Unit,
    scrollBehavior: TopAppBarScrollBehavior,
    showMenuItems: Boolean,
    showFilters: Boolean,
    roomListFiltersState: RoomListFiltersState,
    spaceFiltersState: SpaceFiltersState,
    modifier: Modifier = Modifier,
    onAddChatClick: () -> Unit = {},
    unreadCount: Int = 0,
    invitesCount: Int = 0,
) {
    // The horizontal safe-drawing insets are applied separately to the app bar and to the pills,
    // so both stay clear of cutouts and side system bars. The glass modifier on the column is not
    // inset by them.
    val horizontalInsetsPadding = WindowInsets.safeDrawing.only(WindowInsetsSides.Horizontal).asPaddingValues()
    // Первый выбранный фильтр вкладки чатов, если он не отображается пилюлей
    val selectedFilter = if (currentHomeNavigationBarItem == HomeNavigationBarItem.Chats) {
        // firstOrNull keeps only one of possibly several selected filters. An empty selection
        // gives null. So does a first filter that belongs to TuBodyChatPillFilters, even if a
        // later selected filter would not.
        roomListFiltersState.selectedFilters().firstOrNull()?.takeIf { it !in TuBodyChatPillFilters }
    } else {
        null
    }
    // The mode is read on each composition. Any value other than Off wraps the whole column, bar
    // and pills together, in a square-cornered, non-interactive glass surface. Off leaves the
    // caller's modifier unchanged.
    val liquid = effectiveTuBodyLiquidMode()
    Column(
        modifier = modifier
            .then(
                if (liquid != TuBodyLiquidMode.Off) {
                    Modifier.tubodyLiquidGlass(
                        cornerRadius = 0.dp,
                        role = TuBodyLiquidRole.TopBar,
                        interactive = false,
                    )
                } else {
                    Modifier
                }
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Both container colors are transparent so the glass or content behind the column shows
        // through and scrolling never tints the bar. The bar's own insets are replaced by a fixed
        // 12dp top gap, because status bar height and horizontal insets already come through the
        // modifier.
        TopAppBar(
            title = {
                HomeTopBarTitle(currentHomeNavigationBarItem, selectedFilter, spaceFiltersState)
            },
            modifier = Modifier
                .statusBarsPadding()
                .padding(horizontalInsetsPadding),
            navigationIcon = {
                HomeTopBarNavigationIcon(selectedFilter, roomListFiltersState)
            },
            actions = {
                if (currentHomeNavigationBarItem == HomeNavigationBarItem.Chats) {
                    // Actions are laid out left to right as search, the create-chat menu, then the
                    // space filter button.
                    RoomListMenuItems(
                        onSearchClick = onSearchClick,
                        onAddChatClick = onAddChatClick,
                        onMenuActionClick = onMenuActionClick,
                        showMenuItems = showMenuItems,
                        filtersState = roomListFiltersState,
                        spaceFiltersState = spaceFiltersState,
                        unreadCount = unreadCount,
                        invitesCount = invitesCount,
                    )
                }
            },
            windowInsets = WindowInsets(top = 12.dp),
            colors = TopAppBarDefaults.topAppBarColors(
                containerColor = Color.Transparent,
                scrolledContainerColor = Color.Transparent,
            ),
        )
        // The pill row disappears as soon as SpaceFiltersState becomes Selected. It comes back
        // when the space selection is cleared.
        if (currentHomeNavigationBarItem == HomeNavigationBarItem.Chats && spaceFiltersState !is SpaceFiltersState.Selected) {
            TuBodyChatFilterPills(
                state = roomListFiltersState,
                modifier = Modifier.padding(horizontalInsetsPadding),
            )
        }
    }
}

/**
 * Declared on RowScope because it is emitted into the TopAppBar actions row. The end paddings of
 * 10dp and 6dp set the gaps between the three buttons.
 */
@Composable
private fun RowScope.RoomListMenuItems(
    onSearchClick: () -> Unit,
    onAddChatClick: () -> Unit,
    onMenuActionClick: (RoomListMenuAction) -> Unit,
    showMenuItems: Boolean,
    filtersState: RoomListFiltersState,
    spaceFiltersState: SpaceFiltersState,
    unreadCount: Int,
    invitesCount: Int,
) {
    TuBodyGlassCircleButton(
        imageVector = ImageVector.vectorResource(R.drawable.ic_compound_search),
        contentDescription = stringResource(R.string.action_search),
        onClick = onSearchClick,
        modifier = Modifier.padding(end = 10.dp),
    )
    // The create button's badge depends only on invitesCount, not on which filters are selected.
    CreateChatTopBarMenuButton(
        filtersState = filtersState,
        unreadCount = unreadCount,
        invitesCount = invitesCount,
        onClick = onAddChatClick,
        modifier = Modifier.padding(end = 6.dp),
    )
    // Emits nothing while space filtering is Disabled, so the row then ends with the create
    // button.
    SpaceFilterButton(spaceFiltersState)
}

/**
 * A 48dp box holds a 44dp glow button, leaving a 2dp margin on each side that the badge dot
 * overlaps at the top-end corner. The test tag lets UI tests locate the button.
 */
@Composable
private fun CreateChatTopBarButton(
    onClick: () -> Unit,
    showBadge: Boolean,
    modifier: Modifier = Modifier,
) {
    Box(
        modifier = modifier
            .size(48.dp)
            .testTag("floating-action-button"),
        contentAlignment = Alignment.Center,
    ) {
        TuBodyGlowPlusButton(
            stringResource(R.string.action_create_room),
            onClick,
            size = 44.dp,
        )
        // Drawn after the button so it sits on top. The 1.5dp ring in the canvas color separates
        // the 10dp critical-colored dot from the button beneath it.
        if (showBadge) {
            Box(
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .padding(end = 2.dp, top = 2.dp)
                    .size(10.dp)
                    .clip(CircleShape)
                    .background(ElementTheme.colors.bgCriticalPrimary)
                    .border(1.5.dp, ElementTheme.colors.bgCanvasDefault, CircleShape),
            )
        }
    }
}

/**
 * Tapping the plus opens a menu rather than creating a room. The first entry calls onClick, the
 * next two switch the Unread and Invites filters, and a Clear entry is added while any filter is
 * selected. The selection flags are recomputed from filtersState on every recomposition.
 */
@Composable
private fun CreateChatTopBarMenuButton(
    filtersState: RoomListFiltersState,
    unreadCount: Int,
    invitesCount: Int,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Survives recomposition but resets to closed if this composable leaves composition.
    var expanded by remember { mutableStateOf(false) }
    val selectedFilters = filtersState.selectedFilters()
    val hasUnreadFilterSelected = selectedFilters.contains(RoomListFilter.Unread)
    val hasInvitesFilterSelected = selectedFilters.contains(RoomListFilter.Invites)

    // Повторный выбор активного фильтра сбрасывает все фильтры, иначе остаётся выбранным только этот фильтр
    fun toggleSingleFilter(filter: RoomListFilter, isSelected: Boolean) {
        // Example: with Invites selected, tapping Unread sends ClearSelectedFilters then
        // ToggleFilter(Unread), leaving only Unread. Tapping Unread again sends only
        // ClearSelectedFilters, leaving nothing. The clear goes first because a clear sent after
        // the toggle would remove the new filter as well.
        val eventSink = filtersState.eventSink
        // The menu closes before any event is sent, in both branches.
        expanded = false
        if (isSelected) {
            eventSink(RoomListFiltersEvent.ClearSelectedFilters)
            return
        }
        // With nothing selected the clear is skipped, so only the toggle event is sent.
        if (filtersState.hasAnyFilterSelected) {
            eventSink(RoomListFiltersEvent.ClearSelectedFilters)
        }
        eventSink(RoomListFiltersEvent.ToggleFilter(filter))
    }

    Box(
        modifier = modifier,
        contentAlignment = Alignment.TopStart,
    ) {
        // Any positive invitesCount shows the dot. Zero or a negative count shows none.
        CreateChatTopBarButton(
            onClick = { expanded = true },
            showBadge = invitesCount > 0,
        )
        DropdownMenu(
            expanded = expanded,
            onDismissRequest = { expanded = false },
        ) {
            DropdownMenuItem(
                text = { Text(stringResource(R.string.action_create_room)) },
                onClick = {
                    onClick()
                    expanded = false
                },
                leadingIcon = {
                    Icon(
                        imageVector = CompoundIcons.Plus(),
                        contentDescription = null,
                    )
                },
            )

            // A selected entry gets a check icon and medium-weight text, and an unselected one
            // gets an empty radio icon. The count badge appears only for a positive unreadCount
            // and uses the highlighted colors while Unread is selected.
            DropdownMenuItem(
                text = {
                    Text(
                        text = stringResource(RoomListFilter.Unread.labelRes),
                        style = if (hasUnreadFilterSelected) ElementTheme.typography.fontBodyLgMedium else ElementTheme.typography.fontBodyLgRegular,
                    )
                },
                onClick = { toggleSingleFilter(RoomListFilter.Unread, hasUnreadFilterSelected) },
                leadingIcon = {
                    Icon(
                        imageVector = if (hasUnreadFilterSelected) CompoundIcons.CheckCircle() else CompoundIcons.RadioUnChecked(),
                        contentDescription = null,
                    )
                },
                trailingIcon = if (unreadCount > 0) {
                    { TopBarMenuCountBadge(count = unreadCount, isSelected = hasUnreadFilterSelected) }
                } else {
                    null
                },
            )

            // Mirrors the Unread entry, except that its count badge is always drawn with the
            // unselected colors.
            DropdownMenuItem(
                text = {
                    Text(
                        text = stringResource(RoomListFilter.Invites.labelRes),
                        style = if (hasInvitesFilterSelected) ElementTheme.typography.fontBodyLgMedium else ElementTheme.typography.fontBodyLgRegular,
                    )
                },
                onClick = { toggleSingleFilter(RoomListFilter.Invites, hasInvitesFilterSelected) },
                leadingIcon = {
                    Icon(
                        imageVector = if (hasInvitesFilterSelected) CompoundIcons.CheckCircle() else CompoundIcons.RadioUnChecked(),
                        contentDescription = null,
                    )
                },
                trailingIcon = if (invitesCount > 0) {
                    { TopBarMenuCountBadge(count = invitesCount, isSelected = false) }
                } else {
                    null
                },
            )

            // hasAnyFilterSelected can be true because of a filter other than Unread or Invites,
            // for example one picked from the pills. In that case Clear appears while neither
            // entry above is checked.
            if (filtersState.hasAnyFilterSelected) {
                DropdownMenuItem(
                    text = { Text(stringResource(R.string.action_clear)) },
                    onClick = {
                        expanded = false
                        filtersState.eventSink(RoomListFiltersEvent.ClearSelectedFilters)
                    },
                    leadingIcon = {
                        Icon(
                            imageVector = CompoundIcons.Close(),
                            contentDescription = null,
                        )
                    },
                )
            }
        }
    }
}

/**
 * The tap action depends on the state. Unselected asks to show the space filters, Selected clears
 * the chosen space, and Selecting sends nothing although the button is still drawn. While
 * Selected, the button is filled with the primary action color to show that a space filter is
 * active.
 */
@Composable
private fun SpaceFilterButton(
    spaceFiltersState: SpaceFiltersState,
) {
    // Because Disabled returns here, the Disabled branch in onClick exists only to keep the when
    // exhaustive.
    if (spaceFiltersState == SpaceFiltersState.Disabled) return

    val isSelected = spaceFiltersState is SpaceFiltersState.Selected

    fun onClick() {
        when (spaceFiltersState) {
            is SpaceFiltersState.Unselected -> spaceFiltersState.eventSink(SpaceFiltersEvent.Unselected.ShowFilters)
            is SpaceFiltersState.Selected -> spaceFiltersState.eventSink(SpaceFiltersEvent.Selected.ClearSelection)
            SpaceFiltersState.Disabled, is SpaceFiltersState.Selecting -> Unit
        }
    }

    val colors = if (isSelected) {
        IconButtonDefaults.iconButtonColors(
            containerColor = ElementTheme.colors.bgActionPrimaryRest,
            contentColor = ElementTheme.colors.iconOnSolidPrimary,
        )
    } else {
        // Any non-selected state uses the standard icon button colors, so Unselected and Selecting
        // look alike.
        IconButtonDefaults.iconButtonColors()
    }

    IconButton(
        onClick = ::onClick,
        colors = colors,
    ) {
        Icon(
            imageVector = CompoundIcons.SpaceSolid(),
            contentDescription = stringResource(R.string.accessibility_select_space),
        )
    }
}

/**
 * Draws a pill-shaped count chip. The 22 by 20dp minimum size with 10dp corners makes a single
 * digit a near-round chip and longer labels a wider pill. When selected it uses the accent
 * background, with a foreground picked by readableForeground for that background. Otherwise it
 * uses the subtle secondary background with the primary text color.
 */
@Composable
internal fun TopBarMenuCountBadge(
    count: Int,
    isSelected: Boolean,
    modifier: Modifier = Modifier,
) {
    val badgeBg = if (isSelected) ElementTheme.colors.bgAccentRest else ElementTheme.colors.bgSubtleSecondary
    val badgeFg = if (isSelected) {
        badgeBg.readableForeground()
    } else {
        ElementTheme.colors.textPrimary
    }
    // Counts above 99 are capped. For example, 150 shows "99+" and 99 shows "99". Callers in this
    // file pass only positive counts, so zero never reaches here from them.
    val countLabel = if (count > 99) "99+" else count.toString()
    Box(
        modifier = modifier
            .defaultMinSize(minWidth = 22.dp, minHeight = 20.dp)
            .clip(RoundedCornerShape(10.dp))
            .background(badgeBg)
            .padding(horizontal = 6.dp, vertical = 2.dp),
        contentAlignment = Alignment.Center,
    ) {
        Text(
            text = countLabel,
            style = ElementTheme.typography.fontBodyXsMedium,
            color = badgeFg,
        )
    }
}
