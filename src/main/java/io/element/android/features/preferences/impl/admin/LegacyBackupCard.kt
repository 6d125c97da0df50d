package io.element.android.features.preferences.impl.admin

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import io.element.android.libraries.matrix.api.admin.TuBodyAdminBackupGroup
import ua.tubody.messenger.R

/**
 * One kind of the older (non-restic) backups: its title and schedule, then the last success, the
 * latest copy's size and the number of copies kept; a value the group lacks (or a missing group)
 * reads [fallback].
 */
@Composable
internal fun LegacyBackupCard(
    title: String,
    icon: ImageVector,
    accent: AdminAccent,
    group: TuBodyAdminBackupGroup?,
    schedule: String?,
    fallback: String,
) {
    AdminCard {
        Row(verticalAlignment = Alignment.CenterVertically) {
            AdminIconTile(icon, accent, size = 32.dp)
            Spacer(Modifier.width(12.dp))
            Text(text = title, modifier = Modifier.weight(1f), fontWeight = FontWeight.SemiBold)
            if (schedule != null) Text(text = schedule, fontSize = 12.sp, color = AdminAccent.Slate.main)
        }
        AdminInfoRow(
            label = stringResource(R.string.screen_admin_backup_last_success),
            value = group?.lastSuccessMillis?.adminFormatTs() ?: fallback,
        )
        AdminInfoRow(
            label = stringResource(R.string.screen_admin_backup_latest_size),
            value = group?.latestSizeBytes?.adminFormatBytes() ?: fallback,
        )
        AdminInfoRow(
            label = stringResource(R.string.screen_admin_backup_saved_count),
            value = group?.savedCount?.toString() ?: fallback,
        )
    }
}
