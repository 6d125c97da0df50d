package io.element.android.features.space.impl.addroom

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.InputChip
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ComposeUpdater
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.dp
import io.element.android.libraries.designsystem.theme.components.Icon
import io.element.android.libraries.designsystem.theme.components.Text
import io.element.android.libraries.matrix.api.spaces.SpaceRoom
import kotlinx.collections.immutable.ImmutableList
import ua.tubody.messenger.R

/** The rooms picked to add to the space, in a row; tapping one takes it out of the selection. */
@Composable
fun SelectedRoomsRow(
    selectedRooms: ImmutableList<SpaceRoom>,
    onRemoveRoom: (SpaceRoom) -> Unit,
    modifier: Modifier = Modifier,
) {
    LazyRow(modifier = modifier, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        items(selectedRooms, key = { it.roomId.value }) { room ->
            InputChip(
                selected = true,
                onClick = { onRemoveRoom(room) },
                label = { Text(room.displayName) },
                trailingIcon = { Icon(ImageVector.vectorResource(R.drawable.ic_compound_close), stringResource(R.string.action_remove)) },
            )
        }
    }
}

/** [SelectedRoomsRow] in its compiled form (flags and composer first). */
@Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")
fun SelectedRoomsRow(changed: Int, composer: Composer, modifier: Modifier, onRemoveRoom: (Any?) -> Unit, selectedRooms: ImmutableList<Any>) {
    ComposeUpdater.call(composer) { SelectedRoomsRow(selectedRooms as ImmutableList<SpaceRoom>, onRemoveRoom, modifier) }
}
