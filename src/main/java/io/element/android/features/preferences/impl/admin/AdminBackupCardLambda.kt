/*
 * Builds the legacy backups section of the admin panel as list items: three cards for the
 * PostgreSQL, configs and friends backups, plus an integrity card. Each backup card hands a title,
 * icon, accent, the stored value, its schedule and the placeholder to LegacyBackupCard. The
 * integrity card wraps IntegrityContent in an AdminCard.
 */
package io.element.android.features.preferences.impl.admin

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import io.element.android.compound.theme.ElementTheme
import io.element.android.libraries.designsystem.theme.components.Text
import io.element.android.libraries.matrix.api.admin.TuBodyAdminBackups
import ua.tubody.messenger.R

// Legacy backups section: one card per backup kind plus the integrity card.
// Missing values fall back to the given placeholder text.
internal class AdminBackupCardLambda(
    private val backups: TuBodyAdminBackups,
    private val fallback: String,
) {
    @Composable
    fun LazyItemScope.PostgresCard() {
      // The PostgreSQL title is a fixed string, while the other titles come from string resources.
      // The raw values are passed unchanged, and the placeholder goes along for LegacyBackupCard
      // to use.
      LegacyBackupCard(
          "PostgreSQL",
          ImageVector.vectorResource(id = R.drawable.ic_compound_files),
          AdminAccent.Blue,
          backups.postgres,
          backups.postgresSchedule,
          fallback,
      )
    }

    @Composable
    fun LazyItemScope.ConfigsCard() {
      LegacyBackupCard(
          stringResource(R.string.screen_admin_backup_configs),
          ImageVector.vectorResource(id = R.drawable.ic_compound_settings),
          AdminAccent.Indigo,
          backups.configs,
          backups.configsSchedule,
          fallback,
      )
    }

    @Composable
    fun LazyItemScope.FriendsCard() {
      LegacyBackupCard(
          stringResource(R.string.screen_admin_backup_friends_db),
          ImageVector.vectorResource(id = R.drawable.ic_compound_group),
          AdminAccent.Violet,
          backups.friends,
          backups.friendsSchedule,
          fallback,
      )
    }

    @Composable
    fun LazyItemScope.IntegrityCard() {
      AdminCard {
          // IntegrityContent is an extension on ColumnScope, so it compiles here only because the
          // AdminCard content lambda provides that scope.
          IntegrityContent()
      }
    }

    @Composable
    fun ColumnScope.IntegrityContent() {
      // Integrity info row, followed by the last error if there is one.
      AdminInfoRow(
          label = stringResource(R.string.screen_admin_backup_integrity),
          value = backups.integrityStatus ?: fallback,
          icon = ImageVector.vectorResource(id = R.drawable.ic_compound_check_circle),
      )
      // Reading lastError once into a local lets the null check pass it on as a non-null String.
      val error = backups.lastError
      // When there is no error, nothing is drawn below the row, so the card holds only the
      // integrity line.
      if (error != null) {
          Text(
              text = error,
              style = ElementTheme.typography.fontBodyXsRegular,
              color = AdminTone.Critical.adminToneColor(),
          )
      }
    }
  }
