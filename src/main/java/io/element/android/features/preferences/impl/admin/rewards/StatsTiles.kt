package io.element.android.features.preferences.impl.admin.rewards

import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import io.element.android.features.preferences.impl.admin.AdminTileGrid
import io.element.android.libraries.matrix.api.rewards.TuBodyRewardsStats

/** The rewards stats item: the four single tiles of [StatsTileContent] (kinds 1 to 4), two to a row. */
@Composable
fun StatsTiles(stats: TuBodyRewardsStats) {
    AdminTileGrid(count = 4) { index -> StatsTileContent(stats, index + 1)(this, currentComposer, 0) }
}
