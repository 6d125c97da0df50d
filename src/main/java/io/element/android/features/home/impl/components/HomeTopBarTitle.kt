package io.element.android.features.home.impl.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import io.element.android.compound.theme.ElementTheme
import io.element.android.features.home.impl.HomeNavigationBarItem
import io.element.android.features.home.impl.filters.RoomListFilter
import io.element.android.features.home.impl.spacefilters.SpaceFiltersState
import io.element.android.libraries.designsystem.theme.components.Text
import ua.tubody.messenger.R

/**
 * The title of the home top bar: the filter the chats are narrowed to when it has no pill
 * ([selectedFilter]), the space they are narrowed to, otherwise the name of the tab [item].
 */
@Composable
internal fun HomeTopBarTitle(
    item: HomeNavigationBarItem,
    selectedFilter: RoomListFilter?,
    spaceFiltersState: SpaceFiltersState,
) {
    val title = when {
        selectedFilter != null -> stringResource(selectedFilter.labelRes)
        item == HomeNavigationBarItem.Chats && spaceFiltersState is SpaceFiltersState.Selected -> spaceFiltersState.space.displayName
        item == HomeNavigationBarItem.People -> stringResource(R.string.screen_home_tab_people)
        item == HomeNavigationBarItem.Settings -> stringResource(R.string.tubody_tab_settings)
        item == HomeNavigationBarItem.Profile -> stringResource(R.string.tubody_tab_profile)
        else -> stringResource(R.string.screen_home_tab_chats)
    }
    Text(text = title, style = ElementTheme.typography.fontHeadingSmMedium, color = ElementTheme.colors.textPrimary)
}
