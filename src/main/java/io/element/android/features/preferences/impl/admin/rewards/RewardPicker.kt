package io.element.android.features.preferences.impl.admin.rewards

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import io.element.android.libraries.matrix.api.rewards.TuBodyCatalogItem

/**
 * The catalog items a reward can be chosen from, as chips; the ones in [selectedIds] show
 * selected, and a tap gives the tapped item's id to [onToggle].
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
internal fun RewardPicker(
    items: List<TuBodyCatalogItem>,
    selectedIds: Set<String>,
    onToggle: (String) -> Unit,
) {
    FlowRow(
        horizontalArrangement = Arrangement.spacedBy(6.dp),
        verticalArrangement = Arrangement.spacedBy(6.dp),
    ) {
        items.forEach { item ->
            FilterChip(
                selected = item.id in selectedIds,
                onClick = { onToggle(item.id) },
                label = { Text(item.title.ifBlank { item.id }) },
            )
        }
    }
}
