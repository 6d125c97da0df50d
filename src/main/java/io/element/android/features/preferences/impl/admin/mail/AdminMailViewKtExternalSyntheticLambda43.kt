/*
 * Draws the mail section of the admin screen from a TuBodyMailAdminOverview and an AdminMailState,
 * with classId choosing what to render. When classId is 0 it draws a hero card whose content slot
 * is another instance of this class with classId 1. That inner instance draws the mailbox usage
 * meter and the registration switch. Any other classId lists the custom reserved names, each with
 * a delete button, followed by a summary count of the built-in names. Every callback is remembered
 * in the composer and refers back to the same adminMailState, so user actions flow back into that
 * state.
 */
package io.element.android.features.preferences.impl.admin.mail

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.LayoutWeightElement
import androidx.compose.foundation.layout.rowMeasurePolicy
import androidx.compose.runtime.Composer
import androidx.compose.runtime.shouldExecute
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.ComposeUpdater as Updater
import androidx.compose.runtime.internal.rememberComposableLambda
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.ZIndexModifierMerged as ZIndexModifierKt
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.node.LayoutNode
import coil3.decode.DecodeUtilsMerged as DecodeUtils
import io.element.android.compound.theme.ElementTheme
import io.element.android.features.migration.impl.MigrationViewKtExternalSyntheticLambda0
import io.element.android.features.preferences.impl.about.AboutViewKtExternalSyntheticLambda2
import io.element.android.features.preferences.impl.admin.AdminAccent
import io.element.android.features.preferences.impl.admin.AdminDesignKt
import io.element.android.features.preferences.impl.admin.AdminTone
import io.element.android.features.preferences.impl.mail.TuBodyMailDesignKt
import io.element.android.libraries.designsystem.theme.components.TextKt
import io.element.android.libraries.tubodymail.TuBodyMailAdminOverview
import kotlin.jvm.functions.Function0
import kotlin.jvm.functions.Function1
import kotlin.jvm.functions.Function3
import ua.tubody.messenger.R

class AdminMailViewKtExternalSyntheticLambda43(
    val overview: TuBodyMailAdminOverview,
    val adminMailState: AdminMailState,
    val classId: Int,
) : Function3<Any?, Any?, Any?, Any?> {

    // classId selects the hero card, its settings content or the reserved names content.
    override fun invoke(scope: Any?, composer: Any?, changed: Any?): Any? {
        val gapComposer = composer as GapComposer
        val changedFlags = changed as Int
        when (classId) {
            0 -> {
                if (gapComposer.shouldExecute(changedFlags and 1, (changedFlags and 0x11) != 16)) {
                    // The card's subtitle is "@" plus the domain, so the domain "example.org"
                    // shows as "@example.org".
                    AdminDesignKt.AdminHeroCard(
                        DecodeUtils.vectorResource(R.drawable.ic_compound_email_solid, gapComposer, 6),
                        AdminAccent.Violet,
                        "Acme Mail",
                        null,
                        "@" + overview.domain,
                        rememberComposableLambda(-458956011, true, MigrationViewKtExternalSyntheticLambda0(7, overview), gapComposer),
                        rememberComposableLambda(-1758750269, true, AdminMailViewKtExternalSyntheticLambda43(overview, adminMailState, 1), gapComposer),
                        gapComposer,
                        12779952,
                        72,
                    )
                } else {
                    gapComposer.skipToGroupEnd()
                }
            }
            1 -> {
                if (gapComposer.shouldExecute(changedFlags and 1, (changedFlags and 0x11) != 16)) {
                    val totalMailboxes = overview.totalMailboxes
                    val settings = overview.settings
                    val maxMailboxes = settings.maxMailboxes
                    // The usage label joins the count and the limit, so 3 mailboxes with a limit
                    // of 10 gives "3 / 10".
                    val usage = "$totalMailboxes / $maxMailboxes"
                    // No meter fill when the limit is not positive.
                    val fraction = maxMailboxes.takeIf { it > 0 }?.let { overview.totalMailboxes.toFloat() / it }
                    // With 3 of 10, the fraction is 0.3. With a limit of 0, the fraction is null
                    // and the row still shows the "3 / 0" label.
                    AdminDesignKt.AdminMeterRow("Ящики", usage, fraction, null, gapComposer, 6)
                    AdminDesignKt.AdminDivider(null, gapComposer, 0)
                    val icon = DecodeUtils.vectorResource(R.drawable.ic_compound_user_add, gapComposer, 6)
                    val serviceEnabled = settings.serviceEnabled
                    // The accent follows the current serviceEnabled flag: Emerald when
                    // registration is on and Slate when it is off.
                    val accent = if (serviceEnabled) AdminAccent.Emerald else AdminAccent.Slate
                    val changedInstance = gapComposer.changedInstance(adminMailState)
                    var onToggle = gapComposer.rememberedValue()
                    // The toggle handler receives the new Boolean. It is rebuilt only when the
                    // adminMailState instance changes or no value has been remembered yet.
                    if (changedInstance || onToggle === Composer.Empty) {
                        onToggle = AdminMailViewKtExternalSyntheticLambda27(adminMailState, 2)
                        gapComposer.updateRememberedValue(onToggle)
                    }
                    AdminDesignKt.AdminSwitchRow(icon, accent, "Регистрация новых ящиков", serviceEnabled, onToggle as Function1<Boolean, Unit>, null, null, false, gapComposer, 384, 224)
                } else {
                    gapComposer.skipToGroupEnd()
                }
            }
            else -> {
                if (gapComposer.shouldExecute(changedFlags and 1, (changedFlags and 0x11) != 16)) {
                    // A replace group wraps the loop so the number of rows can change between
                    // recompositions. It is closed by end(false) after the loop.
                    gapComposer.startReplaceGroup(-342174986)
                    // Only non-built-in names get a row, and built-in ones are only counted below.
                    // An empty result draws no rows, but the summary is still shown.
                    val customNames = overview.reservedNames.filter { !it.isBuiltin }
                    for (reservedName in customNames) {
                        // Row with the address and a delete button.
                        val rowPolicy = rowMeasurePolicy(Arrangement.Start, Alignment.CenterVertically, gapComposer, 48)
                        val compositeKeyHash = gapComposer.compositeKeyHashCode.hashCode()
                        val localMap = gapComposer.currentCompositionLocalMap
                        val modifier = ZIndexModifierKt.materializeModifier(gapComposer, Modifier)
                        // Without an applier there is no tree to attach the row to, so composition
                        // stops with an exception here.
                        if (gapComposer.applier == null) {
                            Updater.invalidApplier()
                            throw NullPointerException()
                        }
                        gapComposer.startReusableNode()
                        // During insertion a new LayoutNode is created. Otherwise the existing
                        // node is reused, and the setters below update it only where values
                        // differ.
                        if (gapComposer.inserting) {
                            gapComposer.createNode(LayoutNode.Constructor)
                        } else {
                            gapComposer.useNode()
                        }
                        Updater.set_impl(gapComposer, rowPolicy, ComposeUiNode.SetMeasurePolicy)
                        Updater.set_impl(gapComposer, localMap, ComposeUiNode.SetResolvedCompositionLocals)
                        Updater.set_impl(gapComposer, compositeKeyHash, ComposeUiNode.SetCompositeKeyHash)
                        Updater.reconcile_impl(gapComposer)
                        Updater.set_impl(gapComposer, modifier, ComposeUiNode.SetModifier)
                        val address = reservedName.name + "@" + overview.domain
                        val fontBodyMdRegular = ElementTheme.typography.fontBodyMdRegular
                        val textPrimary = ElementTheme.getColors(gapComposer).textPrimary
                        // The weight of 1 makes the address take up the remaining row width, which
                        // pushes the delete button to the end of the row.
                        TextKt.Text_7emL0lc(address, LayoutWeightElement(1.0f, true), textPrimary, null, null, 2,
                            false, 0, 1, null, fontBodyMdRegular, gapComposer, 806879232, 0, 1464)
                        val deleteIcon = DecodeUtils.vectorResource(R.drawable.ic_compound_delete, gapComposer, 6)
                        val criticalColor = AdminDesignKt.adminToneColor(AdminTone.Critical, gapComposer)
                        // The delete handler depends on both the state and this particular
                        // reservedName. It is rebuilt if either instance changes, so each row's
                        // callback carries its own name.
                        val changedInstance = gapComposer.changedInstance(adminMailState) or gapComposer.changedInstance(reservedName)
                        var onDelete = gapComposer.rememberedValue()
                        if (changedInstance || onDelete === Composer.Empty) {
                            onDelete = AboutViewKtExternalSyntheticLambda2(8, adminMailState, reservedName)
                            gapComposer.updateRememberedValue(onDelete)
                        }
                        TuBodyMailDesignKt.MailIconButton_ZfqMctQ(36.0f, 196656, 72, criticalColor, gapComposer, null,
                            deleteIcon, "Удалить", onDelete as Function0<Unit>, false)
                        // end(true) closes the row node opened by startReusableNode, and it must
                        // match that call once per loop iteration.
                        gapComposer.endNode()
                    }
                    gapComposer.endReplaceGroup()
                    // This counts the names the filter above left out. With 5 reserved names of
                    // which 2 are custom, the summary shows 3.
                    val builtinCount = overview.reservedNames.count { it.isBuiltin }
                    // The parenthesised examples are fixed text and are not taken from
                    // overview.reservedNames.
                    val summary = "Встроенных защищённых имён: $builtinCount (admin, support, security, acme и др.)"
                    val fontBodyXsRegular = ElementTheme.typography.fontBodyXsRegular
                    TextKt.Text_7emL0lc(summary, null, ElementTheme.getColors(gapComposer).textSecondary, null, null, 0,
                        false, 0, 0, null, fontBodyXsRegular, gapComposer, 0, 0, 2042)
                } else {
                    gapComposer.skipToGroupEnd()
                }
            }
        }
        return Unit
    }
}
