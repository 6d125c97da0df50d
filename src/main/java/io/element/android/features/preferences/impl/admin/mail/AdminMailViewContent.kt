/*
 * Renders the mail sections of an admin screen from one TuBodyMailAdminOverview: counter tiles, a
 * spam and retention card, a mailbox count heading and an audit list. Each internal composable
 * takes the overview and reads only from it, with no state of its own, so the caller decides the
 * order and which sections appear. The spam card hands each mailbox row to a private card that
 * turns byte counts into a capped percentage. Byte sizes and timestamps go through formatBytes and
 * formatEpoch, which are defined elsewhere.
 */
package io.element.android.features.preferences.impl.admin.mail

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import io.element.android.compound.theme.ElementTheme
import io.element.android.features.preferences.impl.admin.AdminAccent
import io.element.android.features.preferences.impl.admin.AdminCard
import io.element.android.features.preferences.impl.admin.AdminDivider
import io.element.android.features.preferences.impl.admin.AdminEmptyState
import io.element.android.features.preferences.impl.admin.AdminEventRow
import io.element.android.features.preferences.impl.admin.AdminIconTile
import io.element.android.features.preferences.impl.admin.AdminSectionLabel
import io.element.android.features.preferences.impl.admin.AdminStatTile
import io.element.android.features.preferences.impl.admin.AdminStatusPill
import io.element.android.features.preferences.impl.admin.AdminTileGrid
import io.element.android.features.preferences.impl.admin.AdminTone
import io.element.android.features.preferences.impl.admin.adminToneColor
import io.element.android.libraries.designsystem.theme.components.Text
import io.element.android.libraries.tubodymail.TuBodyMailAdminOverview
import io.element.android.libraries.tubodymail.TuBodyMailSpamMonitoring

import ua.tubody.messenger.R

/**
 * Shows four counters (active, suspended, inbound, outbound) as equally weighted tiles in the
 * shared admin grid.
 */
@Composable
internal fun AdminMessageFlow(overview: TuBodyMailAdminOverview) {
    // The tiles are typed as RowScope lambdas so each can use Modifier.weight, which only exists
    // inside a Row scope.
    val tiles = listOf<@Composable RowScope.() -> Unit>(
        {
            AdminStatTile(
                icon = ImageVector.vectorResource(R.drawable.ic_compound_email),
                accent = AdminAccent.Violet,
                value = overview.activeMailboxes.toString(),
                label = "Активные ящики",
                modifier = Modifier.weight(1f),
            )
        },
        {
            AdminStatTile(
                icon = ImageVector.vectorResource(R.drawable.ic_compound_block),
                accent = AdminAccent.Rose,
                value = overview.suspendedMailboxes.toString(),
                label = "Заблокировано",
                tone = if (overview.suspendedMailboxes > 0) AdminTone.Warn else AdminTone.Neutral,
                modifier = Modifier.weight(1f),
            )
        },
        {
            AdminStatTile(
                icon = ImageVector.vectorResource(R.drawable.ic_compound_download),
                accent = AdminAccent.Blue,
                value = overview.totalInbound.toString(),
                label = "Входящие",
                modifier = Modifier.weight(1f),
            )
        },
        {
            AdminStatTile(
                icon = ImageVector.vectorResource(R.drawable.ic_compound_send),
                accent = AdminAccent.Cyan,
                value = overview.totalOutbound.toString(),
                label = "Исходящие",
                modifier = Modifier.weight(1f),
            )
        },
    )
    // The grid asks for each tile by index and passes its own RowScope receiver as `this`, so
    // tiles in a row split the width equally through weight(1f).
    AdminTileGrid(tiles.size) { index -> tiles[index](this) }
}

/**
 * Lays out the spam card in a fixed order: the inbox, outbox and total usage rows, then the two
 * retention cards, the optional last incident and a closing note.
 */
@Composable
internal fun SpamMonitoringCard(overview: TuBodyMailAdminOverview) {
    val spamMonitoring = overview.spamMonitoring
    AdminCard(padding = 4.dp) {
        AdminSectionLabel("Защита от спама и хранение", subtitle = "Аудит исправлений бесплатных лимитов")
        Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
            SpamMonitoringMailboxCard(label = "Входящая почта", item = spamMonitoring.inbox)
            SpamMonitoringMailboxCard(label = "Исходящая почта", item = spamMonitoring.outbox)
            // The "Всего" row is not a stored item. It is built from the aggregate fields and the
            // larger per-row limit so it can reuse the same card layout as the inbox and outbox rows.
            SpamMonitoringMailboxCard(
                label = "Всего",
                item = TuBodyMailSpamMonitoring.MailboxItem(
                    rejectedCount = spamMonitoring.totalRejectedCount,
                    quotaAlertCount = spamMonitoring.totalQuotaAlertCount,
                    maxUsedBytes = spamMonitoring.maxUsedBytes,
                    maxLimitBytes = maxOf(spamMonitoring.inbox.maxLimitBytes, spamMonitoring.outbox.maxLimitBytes),
                ),
            )
        }
        // The retention data is passed unchanged to SpamRetentionCard, which is defined elsewhere.
        SpamRetentionCard("Входящая очистка", spamMonitoring.inboxRetention)
        SpamRetentionCard("Исходящая очистка", spamMonitoring.outboxRetention)
        // When lastIncident is null, nothing is drawn here and the card goes straight to the
        // closing note.
        spamMonitoring.lastIncident?.let { incident ->
            AdminEventRow(
                icon = ImageVector.vectorResource(R.drawable.ic_compound_error),
                accent = AdminAccent.Rose,
                title = "${incident.actor}: ${incident.target}",
                subtitle = formatEpoch(incident.createdAt),
                trailing = null,
            ) {
                // An incident whose reason is null shows the fallback text "Причина не указана"
                // instead of an empty line.
                Text(
                    text = incident.reason ?: "Причина не указана",
                    style = ElementTheme.typography.fontBodyXsRegular,
                    color = ElementTheme.colors.textSecondary,
                )
            }
        }
        // This note is fixed text and is not built from any field of the overview.
        Text(
            text = "OSS-настройки входящей/исходящей защиты от спама, очистки старых писем и предупреждаться о квоте: 100 МБ на ящик.",
            style = ElementTheme.typography.fontBodyXsRegular,
            color = ElementTheme.colors.textSecondary,
        )
    }
}

/**
 * Draws one usage row: a label, the limit pill, used-of-limit bytes, a percentage and the
 * rejection and quota-alert counters.
 */
@Composable
private fun SpamMonitoringMailboxCard(label: String, item: TuBodyMailSpamMonitoring.MailboxItem) {
    // A limit of zero or less would divide by zero, so usage falls back to 0f and the row shows
    // "0%". Example: 30 used of 80 gives 0.375.
    val usage = if (item.maxLimitBytes <= 0) 0f else item.maxUsedBytes.toFloat() / item.maxLimitBytes.toFloat()
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(12.dp))
            .background(ElementTheme.colors.bgSubtlePrimary)
            .padding(12.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        // SpaceBetween keeps the label at the start and pushes the limit pill to the far end of
        // the row.
        Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.SpaceBetween) {
            Text(
                text = label,
                style = ElementTheme.typography.fontBodySmSemibold,
                color = ElementTheme.colors.textPrimary,
            )
            AdminStatusPill("Макс. лимит ${formatBytes(item.maxLimitBytes)}", tone = AdminTone.Info)
        }
        Text(
            text = "${formatBytes(item.maxUsedBytes)} из ${formatBytes(item.maxLimitBytes)}",
            style = ElementTheme.typography.fontBodySmRegular,
            color = ElementTheme.colors.textSecondary,
        )
        // The percentage is capped at 100 and then cut down to a whole number: 0.375 shows as
        // "37%", and 150 used of 100 shows as "100%", not "150%".
        Text(
            text = "${(usage * 100).coerceAtMost(100f).toInt()}%",
            style = ElementTheme.typography.fontBodyXsMedium,
            color = ElementTheme.colors.borderAccent,
        )
        // Both counters are printed as they are, so a zero count still shows its pill.
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            AdminStatusPill("Блокировок: ${item.rejectedCount}", tone = AdminTone.Neutral)
            AdminStatusPill("Предупреждений о квоте: ${item.quotaAlertCount}", tone = AdminTone.Info)
        }
    }
}

/**
 * The count is the size of the mailboxes list, so an empty list gives a heading ending in "· 0".
 */
@Composable
internal fun MailboxesSectionLabel(overview: TuBodyMailAdminOverview) {
    AdminSectionLabel("Почтовые ящики · ${overview.mailboxes.size}")
}

/**
 * Shows an empty-state tile when there is no audit entry. Otherwise it shows a card with up to 15
 * entries taken from the front of the list.
 */
@Composable
internal fun MailAuditSection(overview: TuBodyMailAdminOverview) {
    if (overview.audit.isEmpty()) {
        AdminEmptyState(ImageVector.vectorResource(R.drawable.ic_compound_history), "Записей пока нет")
    } else {
        AdminCard(padding = 6.dp) {
            // Only the 15 most recent entries are shown
            overview.audit.take(15).forEachIndexed { index, entry ->
                if (index > 0) {
                    // A divider comes before every entry except the first, so n entries get n − 1
                    // dividers.
                    AdminDivider()
                }
                // Inspection actions are highlighted with a warning colour
                val isInspection = entry.action.startsWith("inspect.")
                // The match is on the exact, case-sensitive prefix "inspect." with the dot. An
                // action named just "inspect" keeps the normal icon and colours.
                Row(verticalAlignment = Alignment.CenterVertically) {
                    val icon = if (isInspection) {
                        ImageVector.vectorResource(R.drawable.ic_compound_visibility_on)
                    } else {
                        ImageVector.vectorResource(R.drawable.ic_compound_history)
                    }
                    AdminIconTile(
                        icon,
                        if (isInspection) AdminAccent.Amber else AdminAccent.Indigo,
                        size = 30.dp,
                    )
                    Spacer(Modifier.width(10.dp))
                    // weight(1f) gives the text column the width left after the 30 dp tile and the
                    // 10 dp spacer, and that limit is what lets the ellipsis take effect.
                    Column(modifier = Modifier.weight(1f)) {
                        // The action and target line may wrap to two lines before it is cut with
                        // an ellipsis.
                        Text(
                            text = "${entry.action} · ${entry.target}",
                            style = ElementTheme.typography.fontBodySmMedium,
                            color = if (isInspection) adminToneColor(AdminTone.Warn) else ElementTheme.colors.textPrimary,
                            maxLines = 2,
                            overflow = TextOverflow.Ellipsis,
                        )
                        // The time and actor line stays on one line, so a long actor name is cut
                        // off instead of making the row taller.
                        Text(
                            text = "${formatEpoch(entry.createdAt)} · ${entry.actor}",
                            style = ElementTheme.typography.fontBodyXsRegular,
                            color = ElementTheme.colors.textSecondary,
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis,
                        )
                    }
                }
            }
        }
    }
}
