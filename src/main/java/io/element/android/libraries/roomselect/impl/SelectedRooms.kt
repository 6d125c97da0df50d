package io.element.android.libraries.roomselect.impl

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
import kotlinx.collections.immutable.ImmutableList
import ua.tubody.messenger.R

/** The rooms picked so far, in a row above the list; tapping one removes it from the selection. */
@Composable
fun SelectedRooms(
    selectedRooms: ImmutableList<SelectRoomInfo>,
    onRemoveRoom: (SelectRoomInfo) -> Unit,
    modifier: Modifier = Modifier,
) = SelectedChipsRow(selectedRooms, { it.roomId.value }, { it.name }, onRemoveRoom, modifier)

/** A row of picked items as chips, keyed and labelled by the caller; tapping one removes it. */
@Composable
fun <T> SelectedChipsRow(selected: ImmutableList<T>, key: (T) -> String, label: (T) -> String, onRemove: (T) -> Unit, modifier: Modifier) {
    LazyRow(modifier = modifier, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        items(selected, key = key) { item ->
            InputChip(
                selected = true,
                onClick = { onRemove(item) },
                label = { Text(label(item)) },
                trailingIcon = { Icon(ImageVector.vectorResource(R.drawable.ic_compound_close), stringResource(R.string.action_remove)) },
            )
        }
    }
}

/** [SelectedRooms] in its compiled form (flags and composer first). */
@Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")
fun SelectedRooms(changed: Int, composer: Composer, modifier: Modifier, onRemoveRoom: (Any?) -> Unit, selectedRooms: ImmutableList<Any>) {
    ComposeUpdater.call(composer) { SelectedRooms(selectedRooms as ImmutableList<SelectRoomInfo>, onRemoveRoom, modifier) }
}
