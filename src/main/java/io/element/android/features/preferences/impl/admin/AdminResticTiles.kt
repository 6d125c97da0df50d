package io.element.android.features.preferences.impl.admin

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import io.element.android.libraries.matrix.api.admin.TuBodyAdminResticBackup

/**
 * The restic backup's four tiles (last success, snapshot, repository size, free space) in two rows
 * of two; a value the backup lacks reads [fallback].
 */
@Composable
internal fun ResticTiles(backup: TuBodyAdminResticBackup, fallback: String) {
    val tiles = AdminStatTileLambda(backup, fallback)
    Column(modifier = Modifier.fillMaxWidth(), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            with(tiles) {
                LastSuccessTile()
                SnapshotTile()
            }
        }
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            with(tiles) {
                RepoSizeTile()
                FreeSpaceTile()
            }
        }
    }
}
