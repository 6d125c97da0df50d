/*
 * Runs one of many small composable bodies, picked by classId, for the mail view and admin
 * screens. invoke takes three arguments: a layout scope (padding values, lazy item, row, column,
 * box, animated visibility or a boolean), the composer, and an int of change flags. Each branch
 * casts its arguments and asks the composer through shouldExecute whether it may skip. It then
 * either emits its content or calls skipToGroupEnd so the slot table stays aligned. Branches 0 and
 * else build a layout node inline, so they must open and close it in a fixed order. Every branch
 * returns Unit.
 */
package io.element.android.features.preferences.impl.mail

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.ImageKtMerged as ImageKt
import androidx.compose.foundation.layout.BoxKtMerged as BoxKt
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.ColumnKtMerged as ColumnKt
import androidx.compose.foundation.layout.ColumnScopeInstance
import androidx.compose.foundation.layout.OffsetKtMerged as OffsetKt
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.SizeKtMerged as SizeKt
import androidx.compose.foundation.lazy.LazyItemScopeImpl
import androidx.compose.material3.ProgressIndicatorKt
import androidx.compose.runtime.Composer.Companion as `Composer$Companion`
import androidx.compose.runtime.shouldExecute
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.ComposeUpdater as Updater
import androidx.compose.ui.Alignment.Companion as `Alignment$Companion`
import androidx.compose.ui.Modifier.Companion as `Modifier$Companion`
import androidx.compose.ui.ZIndexModifierMerged as ZIndexModifierKt
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Brush.Companion as `Brush$Companion`
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.node.ComposeUiNode.Companion as `ComposeUiNode$Companion`
import androidx.compose.ui.node.LayoutNode
import coil3.decode.DecodeUtilsMerged as DecodeUtils
import io.element.android.compound.theme.ElementTheme
import io.element.android.compound.tokens.generated.TypographyTokens
import io.element.android.features.preferences.impl.admin.AdminDesignKt
import io.element.android.features.preferences.impl.admin.rewards.AdminRewardsViewKt
import io.element.android.features.preferences.impl.developer.appsettings.AppDeveloperSettingsPageKt
import io.element.android.features.reportroom.impl.`ReportRoomPresenter$$ExternalSyntheticLambda0`
import io.element.android.libraries.designsystem.components.tubody.TuBodyPremiumColors
import io.element.android.libraries.designsystem.theme.components.IconKt
import io.element.android.libraries.designsystem.theme.components.TextKt
import io.element.android.x.merged.TypesJVMMerged as TypesJVMKt
import ua.tubody.messenger.R

/**
 * Shared composable lambdas of the mail view and the admin screens; [classId] selects which one runs.
 */
class TuBodyMailViewComposables(val classId: Int) : Function3<Any, Any, Any, Any> {
    /**
     * Argument types depend on classId, and a mismatch throws ClassCastException before anything
     * is emitted. p3 packs bit 0 as a force flag, then a three-bit change state for each
     * parameter, starting at bit 1.
     */
    override fun invoke(p1: Any, p2: Any, p3: Any): Any {
        // The four node-property setters and the LayoutNode constructor are fetched before the
        // when, but only branches 0 and else use them.
        val setModifier = `ComposeUiNode$Companion`.SetModifier
        val setCompositeKeyHash = `ComposeUiNode$Companion`.SetCompositeKeyHash
        val setResolvedCompositionLocals = `ComposeUiNode$Companion`.SetResolvedCompositionLocals
        val setMeasurePolicy = `ComposeUiNode$Companion`.SetMeasurePolicy
        val view = LayoutNode.Constructor
        // The empty Modifier companion is the base that every modifier chain below extends.
        val companion = `Modifier$Companion`.`$$INSTANCE`
        // Ids 0 to 28 have their own branches, and any other value falls to else, which expects a
        // LazyItemScopeImpl. Several ids share identical bodies: 1 and 11, 2 and 14, 19 and 23, 22
        // and 24, and 3 through 7.
        return when (classId) {
            0 -> { p1 as PaddingValues
                p2 as GapComposer
                var changed = p3 as Int
                // A zero in bits 1–2 means the caller did not know whether p1 changed, so the
                // composer is asked: 4 marks it changed and 2 marks it the same.
                if ((changed and 6) == 0) {
                    changed = changed or (if (!p2.changed(p1)) 2 else 4)
                }
                // Mask 0x13 keeps the force bit, p1's low state bit and the composer parameter's
                // bit. The body is skipped only when the result is 18, meaning both are unchanged
                // and nothing is forced. For example, p3 = 18 gives 18 and may skip, while p3 = 20
                // (p1 changed) gives 16 and runs.
                if (p2.shouldExecute(changed and 1, (changed and 0x13) != 18)) {
                    // The column fills the available space and is then inset by the caller's
                    // padding values, so its content stays clear of those insets.
                    val modifier = OffsetKt.padding(SizeKt.fillMaxSize(companion, 1.0f), p1)
                    // Children are centered on both axes.
                    val policy = ColumnKt.columnMeasurePolicy(OffsetKt.Center, `Alignment$Companion`.CenterHorizontally, p2, 54)
                    // The key hash, the current composition locals and the materialized modifier
                    // are all read before the node group opens, then written onto the node below.
                    val hashCode = p2.compositeKeyHashCode.hashCode()
                    val locals = p2.currentCompositionLocalMap
                    val materialized = ZIndexModifierKt.materializeModifier(p2, modifier)
                    // Without an applier no node can be created or updated. invalidApplier reports
                    // this and the NPE stops the branch before any node call.
                    if (p2.applier == null) {
                        Updater.invalidApplier()
                        throw NullPointerException()
                    }
                    // startReusableNode opens the group that end(true) closes. When inserting,
                    // which is the first composition at this slot, a fresh LayoutNode is built;
                    // otherwise the existing node is reused.
                    p2.startReusableNode()
                    if (p2.inserting) {p2.createNode(view)}
                    else {p2.useNode()}
                    // Properties are written in a fixed order: measure policy, locals, key hash,
                    // then reconcile, then the modifier last. Both inline nodes in this class keep
                    // that same order.
                    Updater.set_impl(p2, policy, setMeasurePolicy)
                    Updater.set_impl(p2, locals, setResolvedCompositionLocals)
                    Updater.set_impl(p2, hashCode, setCompositeKeyHash)
                    Updater.reconcile_impl(p2)
                    Updater.set_impl(p2, materialized, setModifier)
                    // The hero is drawn at 88 and followed by a 12 spacer, then a 26 spinner in
                    // MailIndigo with a 2.5 stroke.
                    TuBodyMailDesignKt.MailEnvelopeHero_uFdPcIQ(null, 88.0f, null, p2, 48, 5)
                    OffsetKt.Spacer(p2, SizeKt.height_3ABfNKs(companion, 12.0f))
                    ProgressIndicatorKt.CircularProgressIndicator_4lLiAd8(SizeKt.size_3ABfNKs(companion, 26.0f), TuBodyMailDesignKt.MailIndigo, 2.5f, 0L, 0, 0.0f, p2, 390, 56)
                    // This must pair with startReusableNode above. Without it, later groups would
                    // nest inside this node.
                    p2.endNode()}
                else {p2.skipToGroupEnd()}
                Unit
            }
            1 -> { p1 as LazyItemScopeImpl
                p2 as GapComposer
                p3 as Int
                // Mask 0x11 ignores the scope's bits because the scope is never read. Only the
                // force bit and bit 4 count: p3 = 16 skips, and p3 = 17 runs because bit 0 forces
                // it.
                if (p2.shouldExecute(p3 and 1, (p3 and 0x11) != 16)) {AdminDesignKt.AdminLoading(0, 1, p2, null)}
                else {p2.skipToGroupEnd()}
                Unit
            }
            2 -> { p1 as LazyItemScopeImpl
                p2 as GapComposer
                p3 as Int
                // The spacer's height comes from the navigation-bar inset, so the list's last item
                // can scroll clear of the system bar.
                if (p2.shouldExecute(p3 and 1, (p3 and 0x11) != 16)) {OffsetKt.Spacer(p2, OffsetKt.navigationBarsPadding(companion))}
                else {p2.skipToGroupEnd()}
                Unit
            }
            3, 4, 5, 6, 7 -> { p1 as LazyItemScopeImpl
                p2 as GapComposer
                p3 as Int
                // Ids 3 to 7 all render the same empty state.
                if (p2.shouldExecute(p3 and 1, (p3 and 0x11) != 16)) {AdminRewardsViewKt.Empty(0, p2)}
                else {p2.skipToGroupEnd()}
                Unit
            }
            8 -> { p1 as BoxScope
                p2 as GapComposer
                var changed = p3 as Int
                if ((changed and 6) == 0) {
                    changed = changed or (if (!p2.changed(p1)) 2 else 4)
                }
                if (p2.shouldExecute(changed and 1, (changed and 0x13) != 18)) {
                    // matchParentSize sizes the gradient to the box after its other children are
                    // measured, so the gradient never changes the box's own size.
                    val modifier = p1.matchParentSize(companion)
                    // The list order sets the gradient direction: VioletDeep at the start, Neon at
                    // the end.
                    val colors = arrayOf(Color(TuBodyPremiumColors.VioletDeep), Color(TuBodyPremiumColors.Neon))
                    val brush = `Brush$Companion`.`linearGradient_mHitzGk$default`(Brush.Companion, colors.toList(), 0L, 0L, 14)
                    BoxKt.Box(ImageKt.`background$default`(modifier, brush, null, 6), p2, 0)}
                else {p2.skipToGroupEnd()}
                Unit
            }
            9 -> { p1 as LazyItemScopeImpl
                p2 as GapComposer
                p3 as Int
                // The label text is resolved from string resources through the composer, so it
                // follows the current locale.
                if (p2.shouldExecute(p3 and 1, (p3 and 0x11) != 16)) {AdminDesignKt.AdminSectionLabel(0, 6, p2, null, TypesJVMKt.stringResource(R.string.screen_admin_vpn_devices, p2), null)}
                else {p2.skipToGroupEnd()}
                Unit
            }
            10 -> { p1 as LazyItemScopeImpl
                p2 as GapComposer
                p3 as Int
                // The empty state pairs a devices icon with the no-data string. Branch 13 has the
                // same shape with a group icon.
                if (p2.shouldExecute(p3 and 1, (p3 and 0x11) != 16)) {AdminDesignKt.AdminEmptyState(DecodeUtils.vectorResource(R.drawable.ic_compound_devices, p2, 6), TypesJVMKt.stringResource(R.string.screen_admin_no_data, p2), null, p2, 0)}
                else {p2.skipToGroupEnd()}
                Unit
            }
            11 -> { p1 as LazyItemScopeImpl
                p2 as GapComposer
                p3 as Int
                if (p2.shouldExecute(p3 and 1, (p3 and 0x11) != 16)) {AdminDesignKt.AdminLoading(0, 1, p2, null)}
                else {p2.skipToGroupEnd()}
                Unit
            }
            12 -> { p1 as LazyItemScopeImpl
                p2 as GapComposer
                p3 as Int
                if (p2.shouldExecute(p3 and 1, (p3 and 0x11) != 16)) {AdminDesignKt.AdminSectionLabel(0, 6, p2, null, TypesJVMKt.stringResource(R.string.screen_admin_vpn_users, p2), null)}
                else {p2.skipToGroupEnd()}
                Unit
            }
            13 -> { p1 as LazyItemScopeImpl
                p2 as GapComposer
                p3 as Int
                if (p2.shouldExecute(p3 and 1, (p3 and 0x11) != 16)) {AdminDesignKt.AdminEmptyState(DecodeUtils.vectorResource(R.drawable.ic_compound_group, p2, 6), TypesJVMKt.stringResource(R.string.screen_admin_vpn_no_users, p2), null, p2, 0)}
                else {p2.skipToGroupEnd()}
                Unit
            }
            14 -> { p1 as LazyItemScopeImpl
                p2 as GapComposer
                p3 as Int
                if (p2.shouldExecute(p3 and 1, (p3 and 0x11) != 16)) {OffsetKt.Spacer(p2, OffsetKt.navigationBarsPadding(companion))}
                else {p2.skipToGroupEnd()}
                Unit
            }
            15 -> { p1 as RowScope
                p2 as GapComposer
                p3 as Int
                // This label uses the accent action color and the small medium body type, unlike
                // the plain labels in 18, 20, 21 and 22.
                if (p2.shouldExecute(p3 and 1, (p3 and 0x11) != 16)) {TextKt.Text_7emL0lc(TypesJVMKt.stringResource(R.string.screen_blocked_users_unblock_action_button, p2), null, ElementTheme.getColors(p2).textActionAccent, null, null, 0, false, 0, 0, null, TypographyTokens.fontBodySmMedium, p2, 0, 0, 2042)}
                else {p2.skipToGroupEnd()}
                Unit
            }
            16 -> { p1 as Boolean
                p2 as GapComposer
                p3 as Int
                // The boolean in p1 is not read, and a 20 spinner with a 2.0 stroke is always
                // shown. progressSemantics exposes it to accessibility as an indeterminate
                // progress indicator.
                if (p2.shouldExecute(p3 and 1, (p3 and 0x11) != 16)) {IconKt.CircularProgressIndicator_h1eT_Ww(SizeKt.size_3ABfNKs(ImageKt.progressSemantics(companion), 20.0f), 0L, 0L, 2.0f, p2, 3078, 6)}
                else {p2.skipToGroupEnd()}
                Unit
            }
            17 -> { p1 as ColumnScopeInstance
                p2 as GapComposer
                p3 as Int
                if (p2.shouldExecute(p3 and 1, (p3 and 0x11) != 16)) {
                    // On first composition the slot holds the Empty sentinel, so the click lambda
                    // is created once and stored. Later recompositions get the same instance back,
                    // which keeps ListItem's onClick input stable.
                    var onClick = p2.rememberedValue()
                    if (onClick === `Composer$Companion`.Empty) {
                        onClick = `ReportRoomPresenter$$ExternalSyntheticLambda0`(4)
                        p2.updateRememberedValue(onClick)
                    }
                    // The stored lambda becomes the click handler, and the lambda from
                    // AppDeveloperSettingsPageKt is passed as the content slot.
                    IconKt.ListItem(null, null, null, null, null, false, false, onClick as Function0<*>, AppDeveloperSettingsPageKt.`lambda$1368625740` as Function2<*, *, *>, p2, 113246208, 127)}
                else {p2.skipToGroupEnd()}
                Unit
            }
            18 -> { p1 as RowScope
                p2 as GapComposer
                p3 as Int
                if (p2.shouldExecute(p3 and 1, (p3 and 0x11) != 16)) {TextKt.Text_7emL0lc(TypesJVMKt.stringResource(R.string.action_ok, p2), null, 0L, null, null, 0, false, 0, 0, null, null, p2, 0, 0, 4094)}
                else {p2.skipToGroupEnd()}
                Unit
            }
            19 -> { p1 as RowScope
                p2 as GapComposer
                p3 as Int
                // The critical color marks a destructive action. Branch 23 repeats this exactly.
                if (p2.shouldExecute(p3 and 1, (p3 and 0x11) != 16)) {TextKt.Text_7emL0lc(TypesJVMKt.stringResource(R.string.screen_active_devices_terminate_action, p2), null, ElementTheme.getColors(p2).textCriticalPrimary, null, null, 0, false, 0, 0, null, null, p2, 0, 0, 4090)}
                else {p2.skipToGroupEnd()}
                Unit
            }
            20 -> { p1 as RowScope
                p2 as GapComposer
                p3 as Int
                if (p2.shouldExecute(p3 and 1, (p3 and 0x11) != 16)) {TextKt.Text_7emL0lc(TypesJVMKt.stringResource(R.string.screen_active_devices_refresh, p2), null, 0L, null, null, 0, false, 0, 0, null, null, p2, 0, 0, 4094)}
                else {p2.skipToGroupEnd()}
                Unit
            }
            21 -> { p1 as RowScope
                p2 as GapComposer
                p3 as Int
                if (p2.shouldExecute(p3 and 1, (p3 and 0x11) != 16)) {TextKt.Text_7emL0lc(TypesJVMKt.stringResource(R.string.action_save, p2), null, 0L, null, null, 0, false, 0, 0, null, null, p2, 0, 0, 4094)}
                else {p2.skipToGroupEnd()}
                Unit
            }
            22 -> { p1 as RowScope
                p2 as GapComposer
                p3 as Int
                if (p2.shouldExecute(p3 and 1, (p3 and 0x11) != 16)) {TextKt.Text_7emL0lc(TypesJVMKt.stringResource(R.string.action_cancel, p2), null, 0L, null, null, 0, false, 0, 0, null, null, p2, 0, 0, 4094)}
                else {p2.skipToGroupEnd()}
                Unit
            }
            23 -> { p1 as RowScope
                p2 as GapComposer
                p3 as Int
                if (p2.shouldExecute(p3 and 1, (p3 and 0x11) != 16)) {TextKt.Text_7emL0lc(TypesJVMKt.stringResource(R.string.screen_active_devices_terminate_action, p2), null, ElementTheme.getColors(p2).textCriticalPrimary, null, null, 0, false, 0, 0, null, null, p2, 0, 0, 4090)}
                else {p2.skipToGroupEnd()}
                Unit
            }
            24 -> { p1 as RowScope
                p2 as GapComposer
                p3 as Int
                if (p2.shouldExecute(p3 and 1, (p3 and 0x11) != 16)) {TextKt.Text_7emL0lc(TypesJVMKt.stringResource(R.string.action_cancel, p2), null, 0L, null, null, 0, false, 0, 0, null, null, p2, 0, 0, 4094)}
                else {p2.skipToGroupEnd()}
                Unit
            }
            25 -> { p1 as ColumnScopeInstance
                p2 as GapComposer
                p3 as Int
                // This text is a fixed literal rather than a string resource, so it does not
                // change with the locale. It uses the secondary color and the medium regular body
                // type.
                if (p2.shouldExecute(p3 and 1, (p3 and 0x11) != 16)) {TextKt.Text_7emL0lc("\u041F\u0438\u0441\u044C\u043C\u043E \u0431\u0443\u0434\u0435\u0442 \u043F\u0435\u0440\u0435\u043C\u0435\u0449\u0435\u043D\u043E \u0432 \u041A\u043E\u0440\u0437\u0438\u043D\u0443. \u041F\u0438\u0441\u044C\u043C\u0430 \u0432 \u041A\u043E\u0440\u0437\u0438\u043D\u0435 \u0443\u0434\u0430\u043B\u044F\u044E\u0442\u0441\u044F \u043D\u0430\u0432\u0441\u0435\u0433\u0434\u0430.", null, ElementTheme.getColors(p2).textSecondary, null, null, 0, false, 0, 0, null, TypographyTokens.fontBodyMdRegular, p2, 6, 0, 2042)}
                else {p2.skipToGroupEnd()}
                Unit
            }
            26 -> { p1 as ColumnScopeInstance
                p2 as GapComposer
                p3 as Int
                // This is another fixed literal in the same secondary style as branch 25.
                if (p2.shouldExecute(p3 and 1, (p3 and 0x11) != 16)) {TextKt.Text_7emL0lc("\u041F\u043E\u0447\u0442\u0430 \u043E\u0442\u043A\u043B\u044E\u0447\u0438\u0442\u0441\u044F \u0442\u043E\u043B\u044C\u043A\u043E \u043D\u0430 \u044D\u0442\u043E\u043C \u0443\u0441\u0442\u0440\u043E\u0439\u0441\u0442\u0432\u0435. \u042F\u0449\u0438\u043A \u0438 \u0432\u0441\u0435 \u043F\u0438\u0441\u044C\u043C\u0430 \u043E\u0441\u0442\u0430\u043D\u0443\u0442\u0441\u044F \u043D\u0430 \u0441\u0435\u0440\u0432\u0435\u0440\u0435, \u0430 \u043C\u0435\u0441\u0441\u0435\u043D\u0434\u0436\u0435\u0440 \u043F\u0440\u043E\u0434\u043E\u043B\u0436\u0438\u0442 \u0440\u0430\u0431\u043E\u0442\u0430\u0442\u044C. \u0412\u0435\u0440\u043D\u0443\u0442\u044C\u0441\u044F \u043C\u043E\u0436\u043D\u043E \u0432 \u043B\u044E\u0431\u043E\u0439 \u043C\u043E\u043C\u0435\u043D\u0442 \u043A\u043D\u043E\u043F\u043A\u043E\u0439 \u00AB\u041F\u043E\u0434\u043A\u043B\u044E\u0447\u0438\u0442\u044C \u043F\u043E\u0447\u0442\u0443\u00BB.", null, ElementTheme.getColors(p2).textSecondary, null, null, 0, false, 0, 0, null, TypographyTokens.fontBodyMdRegular, p2, 0, 0, 2042)}
                else {p2.skipToGroupEnd()}
                Unit
            }
            27 -> { p1 as AnimatedVisibilityScope
                p2 as GapComposer
                p3 as Int
                // Under animated visibility, the hero is drawn larger at 120, with a check-circle
                // icon passed as its third argument.
                if (p2.shouldExecute(p3 and 1, (p3 and 0x11) != 16)) {TuBodyMailDesignKt.MailEnvelopeHero_uFdPcIQ(null, 120.0f, DecodeUtils.vectorResource(R.drawable.ic_compound_check_circle_solid, p2, 6), p2, 48, 1)}
                else {p2.skipToGroupEnd()}
                Unit
            }
            28 -> { p1 as ColumnScopeInstance
                p2 as GapComposer
                p3 as Int
                // This fixed literal uses MailDangerRed and medium weight, which sets it apart
                // from the secondary-colored notices.
                if (p2.shouldExecute(p3 and 1, (p3 and 0x11) != 16)) {TextKt.Text_7emL0lc("\u0414\u043E\u0441\u0442\u0443\u043F \u043A \u044D\u0442\u043E\u043C\u0443 \u043F\u043E\u0447\u0442\u043E\u0432\u043E\u043C\u0443 \u044F\u0449\u0438\u043A\u0443 \u0432\u0440\u0435\u043C\u0435\u043D\u043D\u043E \u043E\u0433\u0440\u0430\u043D\u0438\u0447\u0435\u043D \u0430\u0434\u043C\u0438\u043D\u0438\u0441\u0442\u0440\u0430\u0442\u043E\u0440\u043E\u043C Nordlys.", null, TuBodyMailDesignKt.MailDangerRed, null, null, 0, false, 0, 0, null, TypographyTokens.fontBodyMdMedium, p2, 6, 0, 2042)}
                else {p2.skipToGroupEnd()}
                Unit
            }
            else -> { p1 as LazyItemScopeImpl
                p2 as GapComposer
                p3 as Int
                if (p2.shouldExecute(p3 and 1, (p3 and 0x11) != 16)) {
                    // The box takes the full width and a 60 top padding, passed as the second
                    // positional value; start, end and bottom stay at their defaults.
                    val modifier = OffsetKt.`padding_qDBjuR0$default`(SizeKt.fillMaxWidth(companion, 1.0f), 0.0f, 60.0f, 0.0f, 0.0f, 13)
                    // The box centers its child and does not pass minimum constraints down to it.
                    val policy = BoxKt.maybeCachedBoxMeasurePolicy(`Alignment$Companion`.Center, false)
                    val hashCode = p2.compositeKeyHashCode.hashCode()
                    val locals = p2.currentCompositionLocalMap
                    val materialized = ZIndexModifierKt.materializeModifier(p2, modifier)
                    if (p2.applier == null) {
                        Updater.invalidApplier()
                        throw NullPointerException()
                    }
                    // This follows the same node lifecycle as branch 0: open a reusable group,
                    // then create or reuse the node and set its properties in the same order.
                    p2.startReusableNode()
                    if (p2.inserting) {p2.createNode(view)}
                    else {p2.useNode()}
                    Updater.set_impl(p2, policy, setMeasurePolicy)
                    Updater.set_impl(p2, locals, setResolvedCompositionLocals)
                    Updater.set_impl(p2, hashCode, setCompositeKeyHash)
                    Updater.reconcile_impl(p2)
                    Updater.set_impl(p2, materialized, setModifier)
                    // The spinner is 28 here, slightly larger than the 26 in branch 0, with the
                    // same color and stroke.
                    ProgressIndicatorKt.CircularProgressIndicator_4lLiAd8(SizeKt.size_3ABfNKs(companion, 28.0f), TuBodyMailDesignKt.MailIndigo, 2.5f, 0L, 0, 0.0f, p2, 390, 56)
                    p2.endNode()}
                else {p2.skipToGroupEnd()}
                Unit
            }
        }
    }
}
