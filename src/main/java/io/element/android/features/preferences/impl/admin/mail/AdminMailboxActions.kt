/*
 * Composes the compact action buttons for one mailbox inside a FlowRow and wires each button to a
 * callback captured at construction. Labels, icons and tints follow the mailbox's isOfficial and
 * suspended flags, so one button can offer either of two opposite actions. The buttons and their
 * order match the actions row inside AdminMailboxColumnContent, so a change to one should be made
 * in the other to keep the two in step.
 */
package io.element.android.features.preferences.impl.admin.mail

import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.runtime.Composer
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.vectorResource

import io.element.android.features.preferences.impl.admin.AdminAccent
import io.element.android.features.preferences.impl.admin.AdminSecondaryButton
import io.element.android.features.preferences.impl.admin.AdminTone
import io.element.android.features.preferences.impl.admin.adminToneColor
import io.element.android.libraries.tubodymail.TuBodyMailAdminMailbox

import ua.tubody.messenger.R

/** Кнопки действий над ящиком; просмотр почты показывается только при [canInspect]. */
@Suppress("LongMethod")
internal class AdminMailboxActions(
    private val canInspect: Boolean,
    private val onView: () -> Unit,
    private val onQuota: () -> Unit,
    private val onAlias: () -> Unit,
    private val mailbox: TuBodyMailAdminMailbox,
    private val onOfficial: () -> Unit,
    private val onSuspend: () -> Unit,
    private val onDelete: () -> Unit,
) : (FlowRowScope, Composer, Int) -> Unit {
    override fun invoke(p1: FlowRowScope, p2: Composer, p3: Int) {
        val canInspect = canInspect
        val onView = onView
        val onQuota = onQuota
        val onAlias = onAlias
        val mailbox = mailbox
        val onOfficial = onOfficial
        val onSuspend = onSuspend
        val onDelete = onDelete
        val composer = p2
        // If p3 masked with 17 equals 16 and the composer reports skipping, the whole group is
        // skipped and no button is emitted. Otherwise every button is composed again from the
        // captured values.
        when {
            (p3 and 17) == 16 && composer.skipping -> composer.skipToGroupEnd()
            else -> androidx.compose.runtime.ComposeUpdater.call(composer) {
                // The view-mail button appears only when canInspect is true. Without it, the row
                // starts with the quota button.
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
                // An official mailbox gets the label that offers removing the mark, and any other
                // mailbox gets the label that offers making it official. Both cases call
                // onOfficial, and the blue tint is the same either way.
                AdminSecondaryButton(
                    label = if (mailbox.isOfficial) "Снять галочку" else "Служебный",
                    onClick = onOfficial,
                    leadingIcon = ImageVector.vectorResource(R.drawable.ic_compound_verified),
                    tint = AdminAccent.Blue.main,
                    compact = true,
                )
                // A suspended mailbox gets an unblock label, a check icon and the Ok tone. Any
                // other mailbox gets a block label, a block icon and the Warn tone. Both cases
                // call onSuspend.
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
                // The delete button is shown for every mailbox, whatever its flags, and always
                // uses the Critical tone.
                AdminSecondaryButton(
                    label = "Удалить",
                    onClick = onDelete,
                    leadingIcon = ImageVector.vectorResource(R.drawable.ic_compound_delete),
                    tint = adminToneColor(AdminTone.Critical),
                    compact = true,
                )
            }
        }
    }
}
