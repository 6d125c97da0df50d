package io.element.android.features.home.impl.spacefilters

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import io.element.android.libraries.designsystem.theme.components.TextButton

/**
 * The space filter's list of spaces over the chats, while a space is being picked: a space picked
 * filters the chats by it; back ([onBackClick], or closing the list) picks none.
 */
@Composable
internal fun SpaceFiltersView(
    state: SpaceFiltersState,
    onBackClick: (() -> Unit)?,
) {
    if (state !is SpaceFiltersState.Selecting) return
    BackHandler { onBackClick?.invoke() ?: state.eventSink(SpaceFiltersEvent.Selecting.Cancel) }
    Surface(modifier = Modifier.fillMaxSize()) {
        LazyColumn {
            items(state.spaces, key = { it.roomId.value }) { space ->
                TextButton(text = space.displayName, onClick = { state.eventSink(SpaceFiltersEvent.Selecting.SelectSpace(space)) })
            }
        }
    }
}
