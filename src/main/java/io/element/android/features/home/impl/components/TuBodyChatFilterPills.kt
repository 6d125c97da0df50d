package io.element.android.features.home.impl.components

import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material3.FilterChip
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import io.element.android.features.home.impl.filters.RoomListFiltersEvent
import io.element.android.features.home.impl.filters.RoomListFiltersState
import io.element.android.libraries.designsystem.theme.components.Text

/**
 * The row of filter pills under the home top bar, one per filter of [TuBodyChatPillFilters]; a
 * pill shows whether its filter is on, and a tap turns it on or off (filters add up).
 */
@Composable
internal fun TuBodyChatFilterPills(
    state: RoomListFiltersState,
    modifier: Modifier = Modifier,
) {
    val selected = state.selectedFilters()
    Row(
        modifier = modifier
            .fillMaxWidth()
            .horizontalScroll(rememberScrollState())
            .padding(horizontal = 16.dp, vertical = 4.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        TuBodyChatPillFilters.forEach { filter ->
            FilterChip(
                selected = filter in selected,
                onClick = { state.eventSink(RoomListFiltersEvent.ToggleFilter(filter)) },
                label = { Text(stringResource(filter.labelRes)) },
            )
        }
    }
}
