/*
 * Renders the restic backup section: Tiles passes the backup and placeholder to ResticTiles, and
 * four RowScope tiles show the last success time, snapshot id, repository size and free space.
 * Each tile formats its nullable value only when it is present and otherwise shows the
 * placeholder. Every tile uses weight(1f, true), so tiles placed in one Row split its width
 * evenly. The RowScope receiver means these tiles can only be called inside a Row.
 */
package io.element.android.features.preferences.impl.admin

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import io.element.android.libraries.matrix.api.admin.TuBodyAdminResticBackup
import ua.tubody.messenger.R

// Restic backup section: the tiles list item and each stat tile of its rows.
// Missing values fall back to the given placeholder text.
internal class AdminStatTileLambda(
    private val backup: TuBodyAdminResticBackup,
    private val fallback: String,
) {
    @Composable
    fun LazyItemScope.Tiles() {
      ResticTiles(backup, fallback)
    }

    @Composable
    fun RowScope.LastSuccessTile() {
      // adminFormatTs runs only for a non-null timestamp. A null skips formatting and shows the
      // placeholder.
      AdminStatTile(
          icon = ImageVector.vectorResource(id = R.drawable.ic_compound_time),
          accent = AdminAccent.Blue,
          value = backup.lastSuccessMillis?.let { it.adminFormatTs() } ?: fallback,
          label = stringResource(R.string.screen_admin_backup_last_success),
          modifier = Modifier.weight(1f, true),
      )
    }

    @Composable
    fun RowScope.SnapshotTile() {
      // The short snapshot id is shown as stored, with no formatting.
      AdminStatTile(
          icon = ImageVector.vectorResource(id = R.drawable.ic_compound_export_archive),
          accent = AdminAccent.Violet,
          value = backup.snapshotShortId ?: fallback,
          label = stringResource(R.string.screen_admin_backup_snapshot),
          modifier = Modifier.weight(1f, true),
      )
    }

    @Composable
    fun RowScope.RepoSizeTile() {
      // Byte counts go through adminFormatBytes, unlike free space below, which is already in
      // whole units.
      AdminStatTile(
          icon = ImageVector.vectorResource(id = R.drawable.ic_compound_files),
          accent = AdminAccent.Indigo,
          value = backup.repoBytes?.let { it.adminFormatBytes() } ?: fallback,
          label = stringResource(R.string.screen_admin_backup_repo_size),
          modifier = Modifier.weight(1f, true),
      )
    }

    @Composable
    fun RowScope.FreeSpaceTile() {
      // Free space is printed as the raw number with a suffix, for example a freeGib of 12 shows
      // "12 GB", with no conversion.
      AdminStatTile(
          icon = ImageVector.vectorResource(id = R.drawable.ic_compound_cloud_solid),
          accent = AdminAccent.Cyan,
          value = backup.freeGib?.let { "$it GB" } ?: fallback,
          label = stringResource(R.string.screen_admin_backup_free_space),
          modifier = Modifier.weight(1f, true),
      )
    }
  }
