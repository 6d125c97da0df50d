/*
 * Lays out one audit entry in a column. A header row holds a status dot, the action type in
 * monospace and a result pill, followed by indented lines for actor and target, time, and any
 * error reason. The ok flag alone picks the Ok or Critical tone for both dot and pill. The result
 * text is only displayed and does not choose the colour.
 */
package io.element.android.features.preferences.impl.admin

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import io.element.android.compound.theme.ElementTheme
import io.element.android.libraries.designsystem.theme.components.Text
import io.element.android.libraries.matrix.api.admin.TuBodyAdminAuditEntry

// Audit entry: action and result row colored by status, then actor/target, time and error.
internal class AuditEntryContent(
    private val entry: TuBodyAdminAuditEntry,
    private val ok: Boolean,
) {
    @Composable
    fun ColumnScope.Content() {
      Row(verticalAlignment = Alignment.CenterVertically) {
          AdminStatusDot(if (ok) AdminTone.Ok else AdminTone.Critical, Modifier, 12.dp)
          Spacer(Modifier.width(10.dp))
          // weight(1f) gives the action text the space between the dot and the pill. With one line
          // and an ellipsis, a long action type is cut off rather than pushing the pill out of the
          // row.
          Text(
              text = entry.actionType,
              style = ElementTheme.typography.fontBodyMdMedium.copy(fontFamily = FontFamily.Monospace),
              color = ElementTheme.colors.textPrimary,
              modifier = Modifier.weight(1f),
              overflow = TextOverflow.Ellipsis,
              maxLines = 1,
          )
          AdminStatusPill(entry.result, if (ok) AdminTone.Ok else AdminTone.Critical, Modifier, true)
      }
      val target = entry.targetUserId
      // The 22.dp start padding equals the 12.dp dot plus the 10.dp spacer, so these lines align
      // under the action text. An actor "u1" with target "u2" reads "u1 → u2", and without a
      // target only "u1" is shown.
      Text(
          text = entry.actorUserId + if (target != null) " → $target" else "",
          style = ElementTheme.typography.fontBodyXsRegular,
          color = ElementTheme.colors.textSecondary,
          modifier = Modifier.padding(start = 22.dp),
      )
      Text(
          text = entry.createdAtMillis.adminFormatTs(),
          style = ElementTheme.typography.fontBodyXsRegular,
          color = ElementTheme.colors.textSecondary,
          modifier = Modifier.padding(start = 22.dp),
      )
      // The error line appears only when errorReason is non-null, in the Critical tone whatever
      // the ok flag says.
      entry.errorReason?.let { reason ->
          Text(
              text = reason,
              style = ElementTheme.typography.fontBodyXsRegular,
              color = AdminTone.Critical.adminToneColor(),
              modifier = Modifier.padding(start = 22.dp),
          )
      }
    }
  }
