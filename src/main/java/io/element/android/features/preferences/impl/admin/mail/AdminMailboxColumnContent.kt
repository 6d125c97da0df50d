/*
 * Composes the full card for one mailbox as the body of a column. The card has a header row with
 * avatar, address, nickname and status pill, then a storage meter, counters and dates, alias
 * pills, and a row of action buttons. All data comes from the TuBodyMailAdminMailbox captured at
 * construction. Each button hands its click to one captured callback and does nothing else. The
 * actions row repeats the buttons of AdminMailboxActions, so labels, icons and tints must be
 * changed in both places to stay consistent.
 */
package io.element.android.features.preferences.impl.admin.mail

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import io.element.android.compound.theme.ElementTheme
import io.element.android.features.preferences.impl.admin.AdminAccent
import io.element.android.features.preferences.impl.admin.AdminDivider
import io.element.android.features.preferences.impl.admin.AdminMeterRow
import io.element.android.features.preferences.impl.admin.AdminSecondaryButton
import io.element.android.features.preferences.impl.admin.AdminStatusPill
import io.element.android.features.preferences.impl.admin.AdminTone
import io.element.android.features.preferences.impl.admin.AdminUserAvatar
import io.element.android.features.preferences.impl.admin.adminToneColor
import io.element.android.features.preferences.impl.mail.VerifiedOfficialBadge
import io.element.android.libraries.designsystem.theme.components.Text
import io.element.android.libraries.tubodymail.TuBodyMailAdminMailbox

import ua.tubody.messenger.R

/** Карточка одного ящика: шапка с аватаром и статусом, хранилище, счётчики, алиасы и кнопки действий. */
@Suppress("LongMethod")
internal class AdminMailboxColumnContent(
    private val mailbox: TuBodyMailAdminMailbox,
    private val canInspect: Boolean,
    private val onView: () -> Unit,
    private val onQuota: () -> Unit,
    private val onAlias: () -> Unit,
    private val onOfficial: () -> Unit,
    private val onSuspend: () -> Unit,
    private val onDelete: () -> Unit,
) : (ColumnScope, Composer, Int) -> Unit {
    override fun invoke(p1: ColumnScope, p2: Composer, p3: Int) {
        val mailbox = mailbox
        val canInspect = canInspect
        val onView = onView
        val onQuota = onQuota
        val onAlias = onAlias
        val onOfficial = onOfficial
        val onSuspend = onSuspend
        val onDelete = onDelete
        val composer = p2
        // This is the negation of the skip test. Unless p3 masked with 17 equals 16 while the
        // composer is skipping, the card is composed. Otherwise skipToGroupEnd keeps the output
        // from before.
        when {
            (p3 and 17) != 16 || !composer.skipping -> {
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // Official mailboxes get a blue ring around the 44 dp avatar, and every other
                    // mailbox gets null, which means no ring.
                    AdminUserAvatar(
                        userId = mailbox.tubodyUserId,
                        displayName = mailbox.nickname,
                        size = 44.dp,
                        ring = if (mailbox.isOfficial) AdminAccent.Blue else null,
                    )
                    Spacer(Modifier.width(12.dp))
                    // weight(1f) gives the text column all the width left after the avatar, the 12
                    // dp spacer and the status pill. Long addresses then shrink instead of pushing
                    // the pill out of the row.
                    Column(modifier = Modifier.weight(1f)) {
                        Row(
                            horizontalArrangement = Arrangement.spacedBy(4.dp),
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            // With fill = false the address takes only the width it needs, so the
                            // badge sits right after a short address. A long address is cut to one
                            // line with an ellipsis.
                            Text(
                                text = mailbox.email,
                                style = ElementTheme.typography.fontBodyLgMedium,
                                color = ElementTheme.colors.textPrimary,
                                maxLines = 1,
                                overflow = TextOverflow.Ellipsis,
                                modifier = Modifier.weight(1f, fill = false),
                            )
                            if (mailbox.isOfficial) VerifiedOfficialBadge()
                        }
                        // The second line joins the nickname and the user id with a middle dot,
                        // and is also cut to one line.
                        Text(
                            text = "${mailbox.nickname} · ${mailbox.tubodyUserId}",
                            style = ElementTheme.typography.fontBodyXsRegular,
                            color = ElementTheme.colors.textSecondary,
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis,
                        )
                    }
                    // The pill shows only the suspended flag: Заблокирован with the Critical tone,
                    // or Активен with the Ok tone.
                    AdminStatusPill(
                        label = if (mailbox.suspended) "Заблокирован" else "Активен",
                        tone = if (mailbox.suspended) AdminTone.Critical else AdminTone.Ok,
                        compact = true,
                    )
                }
                // The fraction is usedBytes divided by quotaBytes; for example, 250 of 1000 gives
                // 0.25. A quota of zero or less yields null, so no division by zero happens. The
                // value is not clamped here, so usage above the quota gives a fraction above 1.
                // The last argument is passed as null by position.
                AdminMeterRow(
                    label = "Хранилище",
                    value = "${formatBytes(mailbox.usedBytes)} / ${formatBytes(mailbox.quotaBytes)}",
                    fraction = mailbox.quotaBytes.takeIf { it > 0 }?.let {
                        (mailbox.usedBytes.toDouble() / it).toFloat()
                    },
                    null,
                )
                // Inbound, outbound and spam counts are joined with the daily send limit. For
                // example, 5, 2, 0 and 100 give "↓ 5 · ↑ 2 · спам 0 · лимит 100/сутки".
                Text(
                    text = "↓ ${mailbox.inboundCount} · ↑ ${mailbox.outboundCount} · спам ${mailbox.spamCount}" +
                            " · лимит ${mailbox.dailySendLimit}/сутки",
                    style = ElementTheme.typography.fontBodyXsRegular,
                    color = ElementTheme.colors.textSecondary,
                )
                // Both createdAt and lastActivityAt go through formatEpoch and are shown on one
                // line.
                Text(
                    text = "Создан ${formatEpoch(mailbox.createdAt)}" +
                            " · активность ${formatEpoch(mailbox.lastActivityAt)}",
                    style = ElementTheme.typography.fontBodyXsRegular,
                    color = ElementTheme.colors.textSecondary,
                )
                // When the mailbox has no aliases, the alias row is left out entirely, so no empty
                // FlowRow takes up vertical space.
                if (mailbox.aliases.isNotEmpty()) {
                    FlowRow(
                        horizontalArrangement = Arrangement.spacedBy(6.dp),
                        verticalArrangement = Arrangement.spacedBy(6.dp),
                    ) {
                        // Each alias gets one pill, in list order: the Ok tone when enabled, the
                        // Critical tone when disabled.
                        mailbox.aliases.forEach { alias ->
                            val tone = if (alias.enabled) AdminTone.Ok else AdminTone.Critical
                            AdminStatusPill(label = alias.alias, tone = tone)
                        }
                    }
                }
                // The divider separates the read-only details above it from the action buttons
                // below.
                AdminDivider()
                // fillMaxWidth lets the buttons wrap onto more lines within the card width, with 6
                // dp gaps both ways.
                FlowRow(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(6.dp),
                    verticalArrangement = Arrangement.spacedBy(6.dp),
                ) {
                    // Mail viewing is offered only when canInspect is true. The quota, alias,
                    // official, suspend and delete buttons are always shown.
                    if (canInspect) {
                        AdminSecondaryButton(
                            label = "Просмотреть почту",
                            onClick = onView,
                            leadingIcon = ImageVector.vectorResource(R.drawable.ic_compound_visibility_on),
                            tint = adminToneColor(AdminTone.Warn),
                            compact = true,
                        )
                    }
                    AdminSecondaryButton(
                        label = "Квота",
                        onClick = onQuota,
                        leadingIcon = ImageVector.vectorResource(R.drawable.ic_compound_edit),
                        compact = true,
                    )
                    AdminSecondaryButton(
                        label = "Алиас",
                        onClick = onAlias,
                        leadingIcon = ImageVector.vectorResource(R.drawable.ic_compound_plus),
                        compact = true,
                    )
                    // The label depends on isOfficial, but the click always goes to onOfficial
                    // with the same icon and blue tint.
                    AdminSecondaryButton(
                        label = if (mailbox.isOfficial) "Снять галочку" else "Служебный",
                        onClick = onOfficial,
                        leadingIcon = ImageVector.vectorResource(R.drawable.ic_compound_verified),
                        tint = AdminAccent.Blue.main,
                        compact = true,
                    )
                    // A suspended mailbox gets an unblock label, a check icon and the Ok tone. Any
                    // other mailbox gets a block label, a block icon and the Warn tone.
                    AdminSecondaryButton(
                        label = if (mailbox.suspended) "Разблокировать" else "Заблокировать",
                        onClick = onSuspend,
                        leadingIcon = if (mailbox.suspended) {
                            ImageVector.vectorResource(R.drawable.ic_compound_check)
                        } else {
                            ImageVector.vectorResource(R.drawable.ic_compound_block)
                        },
                        tint = adminToneColor(if (mailbox.suspended) AdminTone.Ok else AdminTone.Warn),
                        compact = true,
                    )
                    AdminSecondaryButton(
                        label = "Удалить",
                        onClick = onDelete,
                        leadingIcon = ImageVector.vectorResource(R.drawable.ic_compound_delete),
                        tint = adminToneColor(AdminTone.Critical),
                        compact = true,
                    )
                }
            }
            else -> composer.skipToGroupEnd()
        }
    }
}
