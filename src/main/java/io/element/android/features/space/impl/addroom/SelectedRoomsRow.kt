package io.element.android.features.space.impl.addroom

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ComposeUpdater
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import io.element.android.libraries.matrix.api.spaces.SpaceRoom
import io.element.android.libraries.roomselect.impl.SelectedChipsRow
import kotlinx.collections.immutable.ImmutableList

/** The rooms picked to add to the space, in a row; tapping one takes it out of the selection. */
@Composable
fun SelectedRoomsRow(
    selectedRooms: ImmutableList<SpaceRoom>,
    onRemoveRoom: (SpaceRoom) -> Unit,
    modifier: Modifier = Modifier,
) = SelectedChipsRow(selectedRooms, { it.roomId.value }, { it.displayName }, onRemoveRoom, modifier)

/** [SelectedRoomsRow] in its compiled form (flags and composer first). */
@Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")
fun SelectedRoomsRow(changed: Int, composer: Composer, modifier: Modifier, onRemoveRoom: (Any?) -> Unit, selectedRooms: ImmutableList<Any>) {
    ComposeUpdater.call(composer) { SelectedRoomsRow(selectedRooms as ImmutableList<SpaceRoom>, onRemoveRoom, modifier) }
}
