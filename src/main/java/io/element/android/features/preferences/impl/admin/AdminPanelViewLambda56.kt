/*
 * Supplies the two composable bodies of the admin danger zone and picks between them by the id
 * field. Id 0 opens a Column layout node with 6dp vertical spacing, puts a section label and an
 * admin card inside it, and closes the node. As the card's content it passes a new instance of
 * this class with id 1 that carries the same canDeactivate, showConfirm and deactivateState. The
 * id 1 body shows a critical-toned deactivate row when canDeactivate is true, and a small
 * secondary-coloured note otherwise. Each body runs its work only when shouldExecute allows it,
 * and otherwise skips to the end of its group.
 */
package io.element.android.features.preferences.impl.admin

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnKtMerged as ColumnKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.shouldExecute
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.ComposeUpdater as Updater
import androidx.compose.runtime.internal.ExpectJvmMerged as Expect_jvmKt
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.ZIndexModifierMerged as ZIndexModifierKt
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.node.LayoutNode
import coil3.decode.DecodeUtilsMerged as DecodeUtils
import io.element.android.call.ui.HeroSpotlightKtLambda
import io.element.android.compound.theme.ElementTheme
import io.element.android.compound.tokens.generated.TypographyTokens
import io.element.android.libraries.designsystem.theme.components.TextKt
import io.element.android.x.merged.TypesJVMMerged as TypesJVMKt
import ua.tubody.messenger.R

/**
 * Composable bodies of the admin panel's danger zone: [id] 0 draws the section, any other value the card content.
 */
class AdminPanelViewLambda56(
    val canDeactivate: Boolean,
    val showConfirm: Boolean,
    val deactivateState: MutableState<Boolean>,
    val id: Int,
) : Function3<Any?, Any?, Any?, Any?> {
    /**
     * Arguments come in untyped: scope is never read, composerArg is cast to GapComposer and
     * changedArg to Int in each branch, and the result is always Unit.
     */
    override fun invoke(scope: Any?, composerArg: Any?, changedArg: Any?): Any? {
        when (id) {
            0 -> {
                val composer = composerArg as GapComposer
                val changed = changedArg as Int
                // Bit 0 of changed goes in as the first argument, and the second is false only
                // when changed masked with 0x11 equals 16. For example, changed 16 gives false and
                // changed 17 gives true. When shouldExecute returns false, the else branch calls
                // skipToGroupEnd instead of emitting anything.
                if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
                    // Column with 6dp spacing, laid out as a reusable layout node
                    val measurePolicy = ColumnKt.columnMeasurePolicy(
                        androidx.compose.foundation.layout.Arrangement.spacedBy(androidx.compose.ui.unit.Dp(6.0f)),
                        Alignment.Start,
                        composer,
                        6,
                    )
                    // The key hash, composition locals and materialized modifier are read before
                    // the node opens, because the set_impl calls below copy them onto that node.
                    val compositeKeyHash = composer.compositeKeyHashCode.hashCode()
                    val localMap = composer.currentCompositionLocalMap
                    val modifier = ZIndexModifierKt.materializeModifier(composer, Modifier)
                    // Without an applier, invalidApplier is called and a NullPointerException is
                    // thrown, so no node is ever started.
                    if (composer.applier == null) {
                        Updater.invalidApplier()
                        throw NullPointerException()
                    }
                    // The node must be started, created or reused before any set_impl call,
                    // because those calls write to the current node. It stays open until
                    // composer.endNode(), and the label and card become its children.
                    composer.startReusableNode()
                    // During insertion a fresh LayoutNode is built from its constructor. On
                    // recomposition the node already in the slot table is reused.
                    if (composer.inserting) {
                        composer.createNode(LayoutNode.Constructor)
                    } else {
                        composer.useNode()
                    }
                    // The measure policy, locals and key hash are written before reconcile_impl,
                    // and the modifier is written after it. Each write targets the node opened
                    // above.
                    Updater.set_impl(composer, measurePolicy, ComposeUiNode.SetMeasurePolicy)
                    Updater.set_impl(composer, localMap, ComposeUiNode.SetResolvedCompositionLocals)
                    Updater.set_impl(composer, compositeKeyHash, ComposeUiNode.SetCompositeKeyHash)
                    Updater.reconcile_impl(composer)
                    Updater.set_impl(composer, modifier, ComposeUiNode.SetModifier)
                    // The label text comes from the danger-zone string resource, and the integer
                    // arguments pass through unchanged.
                    AdminDesignKt.AdminSectionLabel(
                        0,
                        6,
                        composer,
                        null,
                        TypesJVMKt.stringResource(R.string.screen_admin_danger_zone, composer),
                        null,
                    )
                    // The card's content lambda is created through rememberComposableLambda around
                    // an id 1 instance of this class. The card therefore renders the else branch
                    // below with the same three values this instance holds.
                    AdminDesignKt.AdminCard_WH_ejsw(
                        null,
                        null,
                        false,
                        null,
                        0.0f,
                        Expect_jvmKt.rememberComposableLambda(
                            -243064271,
                            true,
                            AdminPanelViewLambda56(canDeactivate, showConfirm, deactivateState, 1),
                            composer,
                        ),
                        composer,
                        196608,
                        31,
                    )
                    // This closes the node opened by startReusableNode, so the label and card stay
                    // its only children. Removing it would leave the composer's node stack
                    // unbalanced.
                    composer.endNode()
                } else {
                    // Skipping leaves the previously emitted column, label and card in place
                    // untouched.
                    composer.skipToGroupEnd()
                }
            }

            else -> {
                val composer = composerArg as GapComposer
                val changed = changedArg as Int
                if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
                    // The two outcomes sit in replace groups with different keys. Flipping
                    // canDeactivate therefore discards one group's content and composes the other,
                    // instead of trying to reuse it.
                    if (canDeactivate) {
                        composer.startReplaceGroup(187259084)
                        val icon = DecodeUtils.vectorResource(R.drawable.ic_compound_delete, composer, 6)
                        val accent = AdminAccent.Rose
                        val title = TypesJVMKt.stringResource(R.string.screen_admin_action_deactivate, composer)
                        val toneColor = AdminDesignKt.adminToneColor(AdminTone.Critical, composer)
                        // changed(showConfirm) both records the current value and reports whether
                        // it differs from the last composition. The click lambda is rebuilt only
                        // then, or when the slot is still Composer.Empty on first composition.
                        // Otherwise the lambda remembered earlier is reused.
                        val confirmChanged = composer.changed(showConfirm)
                        var onClick = composer.rememberedValue()
                        if (confirmChanged || onClick === Composer.Empty) {
                            onClick = HeroSpotlightKtLambda(showConfirm, deactivateState, 2)
                            composer.updateRememberedValue(onClick)
                        }
                        // The row gets the delete icon, the Rose accent, the deactivate title, the
                        // remembered click handler and the Critical tone colour.
                        AdminDesignKt.AdminNavRow_3csKH6Y(
                            icon,
                            accent,
                            title,
                            null,
                            null,
                            onClick as Function0<*>,
                            toneColor,
                            null,
                            composer,
                            48,
                            152,
                        )
                        // This must pair with startReplaceGroup(187259084) above so the group
                        // structure matches on every pass.
                        composer.endReplaceGroup()
                    } else {
                        composer.startReplaceGroup(187742777)
                        // When deactivation is not allowed, the note is drawn in the body-small
                        // regular font with the theme's secondary text colour, and no click
                        // handler is attached.
                        val note = TypesJVMKt.stringResource(R.string.screen_admin_deactivate_disabled_note, composer)
                        val fontBodySmRegular = TypographyTokens.fontBodySmRegular
                        TextKt.Text_7emL0lc(
                            note,
                            null,
                            ElementTheme.getColors(composer).textSecondary,
                            null,
                            null,
                            0,
                            false,
                            0,
                            0,
                            null,
                            fontBodySmRegular,
                            composer,
                            0,
                            0,
                            2042,
                        )
                        composer.endReplaceGroup()
                    }
                } else {
                    composer.skipToGroupEnd()
                }
            }
        }
        return Unit
    }
}
