/*
 * Column content for the profile appearance editor, chosen by classId. Branch 0 lays out the whole
 * editor: the live preview, a spinner during the first catalog load, a try-on banner for the first
 * locked pending item, an error banner, DecorSection blocks for cover, frame and badge style, and
 * a footer hint. The badge-style block's content is this same class with classId 1. That branch
 * draws the BadgePicker and, once a badge is owned, a row with a small badge, a label and a Switch
 * bound to pending.badgeVisible. Both branches share the state and the onAction callback.
 */
package io.element.android.features.preferences.impl.rewards

import androidx.compose.foundation.layout.BoxKtMerged as BoxKt
import androidx.compose.foundation.layout.LayoutWeightElement
import androidx.compose.foundation.layout.OffsetKtMerged as OffsetKt
import androidx.compose.foundation.layout.RowKtMerged as RowKt
import androidx.compose.foundation.layout.SizeKtMerged as SizeKt
import androidx.compose.material3.ProgressIndicatorKtMerged as ProgressIndicatorKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.shouldExecute
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.ComposeUpdater as Updater
import androidx.compose.runtime.internal.ExpectJvmMerged as Expect_jvmKt
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.ZIndexModifierMerged as ZIndexModifierKt
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.node.LayoutNode
import coil3.decode.DecodeUtilsMerged as DecodeUtils
import io.element.android.compound.theme.ElementTheme
import io.element.android.compound.tokens.generated.TypographyTokens
import io.element.android.libraries.designsystem.theme.components.TextKt
import io.element.android.libraries.matrix.api.rewards.TuBodyCatalogItem
import io.element.android.x.merged.TypesJVMMerged as TypesJVMKt
import okio.OkioJvmMerged as Okio__JvmOkioKt
import ua.tubody.messenger.R

class ProfileAppearanceLambda1(
    val state: ProfileAppearanceState,
    val onAction: Function0<*>,
    // Selects which of the merged lambda bodies runs.
    val classId: Int,
) : Function3<Any?, Any?, Any?, Any?> {

    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        // The node setter keys and the layout node constructor are read once here and used by
        // every node emitted in either branch.
        val setModifier = ComposeUiNode.Companion.SetModifier
        val setCompositeKeyHash = ComposeUiNode.Companion.SetCompositeKeyHash
        val setResolvedCompositionLocals = ComposeUiNode.Companion.SetResolvedCompositionLocals
        val setMeasurePolicy = ComposeUiNode.Companion.SetMeasurePolicy
        val constructor = LayoutNode.Constructor
        val companion = Modifier.Companion
        when (classId) {
            0 -> {
                // pending and catalog are read into locals once, so both lockedItems calls below
                // get the same references.
                val pending = state.pending
                val catalog = state.catalog
                val composer = p2 as GapComposer
                val intValue = p3 as Int
                // p1 is not read in this branch; p3 carries the changed flags, and a false result
                // from shouldExecute skips the whole group.
                if (composer.shouldExecute(intValue and 1, (intValue and 0x11) != 16)) {
                    PromoCodesViewKt.AppearancePreview(state, composer, 0)
                    // The spinner appears only while loading with an empty catalog; once any item
                    // is present it is hidden, even if loading continues.
                    if (state.isLoading && catalog.isEmpty()) {
                        // Each side of this if opens a replace group with its own key, so
                        // switching between spinner and no spinner replaces only this group and
                        // the groups after it are not shifted.
                        composer.startReplaceGroup(1523472121)
                        // A full-width box with 24 units of padding centers a 28-unit
                        // CircularProgressIndicator.
                        val modifier = OffsetKt.padding_3ABfNKs(SizeKt.fillMaxWidth(companion, 1.0f), 24.0f)
                        val policy = BoxKt.maybeCachedBoxMeasurePolicy(Alignment.Companion.Center, false)
                        val hashCode = composer.compositeKeyHashCode.hashCode()
                        val map = composer.currentCompositionLocalMap
                        val materialized = ZIndexModifierKt.materializeModifier(composer, modifier)
                        // Without an applier no node can be emitted, so composition stops here
                        // with an exception.
                        if (composer.applier == null) {
                            Updater.invalidApplier()
                            throw NullPointerException()
                        }
                        composer.startReusableNode()
                        if (composer.inserting) {
                            composer.createNode(constructor)
                        } else {
                            composer.useNode()
                        }
                        Updater.set_impl(composer, policy, setMeasurePolicy)
                        Updater.set_impl(composer, map, setResolvedCompositionLocals)
                        Updater.set_impl(composer, hashCode, setCompositeKeyHash)
                        Updater.reconcile_impl(composer)
                        Updater.set_impl(composer, materialized, setModifier)
                        ProgressIndicatorKt.CircularProgressIndicator_4lLiAd8(SizeKt.size_3ABfNKs(companion, 28.0f),
                                0L, 0.0f, 0L, 0, 0.0f, composer, 6, 62)
                        composer.endNode()
                        composer.endReplaceGroup()
                    } else {
                        composer.startReplaceGroup(1523648945)
                        composer.endReplaceGroup()
                    }
                    // Only the first locked item gets a TryOnBanner; with no locked items an empty
                    // group is emitted in its place, so the group structure stays the same.
                    val item = PromoCodesViewKt.lockedItems(catalog, pending).firstOrNull() as TuBodyCatalogItem?
                    if (item == null) {
                        composer.startReplaceGroup(1523695847)
                        composer.endReplaceGroup()
                    } else {
                        composer.startReplaceGroup(1523695848)
                        PromoCodesViewKt.TryOnBanner(item, onAction, composer, 0)
                        composer.endReplaceGroup()
                    }
                    // A LOCKED error is dropped while lockedItems is non-empty, which is when the
                    // TryOnBanner above is shown instead. For example, a LOCKED error with two
                    // locked items shows no error banner, but with zero locked items it does; any
                    // other error is always shown.
                    var error = state.error
                    if (error == null || error == AppearanceError.LOCKED
                            && !PromoCodesViewKt.lockedItems(catalog, pending).isEmpty()) {
                        error = null
                    }
                    // Both sides share the endReplaceGroup after this if, so each
                    // startReplaceGroup here must stay paired with it.
                    if (error == null) {
                        composer.startReplaceGroup(1523840896)
                    } else {
                        composer.startReplaceGroup(1523840897)
                        PromoCodesViewKt.ErrorBanner(error, state, onAction, composer, 0)
                    }
                    composer.endReplaceGroup()
                    // Each DecorSection gets a title, an icon and a remembered composable lambda
                    // as content, and each rememberComposableLambda call uses its own key so each
                    // section keeps its own lambda instance.
                    PromoCodesViewKt.DecorSection(TypesJVMKt.stringResource(R.string.screen_profile_appearance_cover,
                            composer), DecodeUtils.vectorResource(R.drawable.ic_compound_image, composer, 6),
                            Expect_jvmKt.rememberComposableLambda(66671314, true,
                            ProfileAppearanceLambda3(state, 0), composer), composer, 384)
                    PromoCodesViewKt.DecorSection(TypesJVMKt.stringResource(R.string.screen_profile_appearance_frame,
                            composer), DecodeUtils.vectorResource(R.drawable.ic_compound_user_profile, composer, 6),
                            Expect_jvmKt.rememberComposableLambda(-384651013, true,
                            ProfileAppearanceLambda3(state, 3), composer), composer, 384)
                    // The badge-style section's content is this class again with classId 1, which
                    // is the else branch below.
                    PromoCodesViewKt.DecorSection(TypesJVMKt.stringResource(R.string.screen_profile_appearance_badge_style,
                            composer), DecodeUtils.vectorResource(R.drawable.ic_compound_verified, composer, 6),
                            Expect_jvmKt.rememberComposableLambda(567180826, true,
                            ProfileAppearanceLambda1(state, onAction, 1), composer), composer, 384)
                    // The footer joins the premium hint and the public note with a newline into a
                    // single Text, drawn with 20 units of horizontal padding.
                    val text = TypesJVMKt.stringResource(R.string.screen_profile_appearance_premium_hint, composer) +
                            "\n" + TypesJVMKt.stringResource(R.string.screen_profile_appearance_public_note, composer)
                    val fontBodySmRegular = TypographyTokens.fontBodySmRegular
                    val textSecondary = ElementTheme.getColors(composer).textSecondary
                    TextKt.Text_7emL0lc(text, OffsetKt.`padding_VpY3zN4$default`(companion, 20.0f, 0.0f, 2),
                            textSecondary, null, null, 0, false, 0, 0, null, fontBodySmRegular, composer, 48, 0, 2040)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            else -> {
                val composer = p2 as GapComposer
                val intValue = p3 as Int
                if (composer.shouldExecute(intValue and 1, (intValue and 0x11) != 16)) {
                    // BadgePicker is always drawn; only the switch row after it depends on
                    // ownership.
                    PromoCodesViewKt.BadgePicker(state, onAction, composer, 0)
                    // The visibility switch is only shown once a badge is owned.
                    if (state.ownedBadge == null && state.badgeItems.none { it.isOwned }) {
                        composer.startReplaceGroup(483640872)
                        composer.endReplaceGroup()
                        // Returning here leaves nothing else to emit, because the row is the last
                        // element of this branch, and the empty group above keeps the group
                        // structure consistent.
                        return Unit
                    }
                    composer.startReplaceGroup(482802880)
                    // The row fills the width with 14 units of horizontal padding and centers its
                    // children vertically: a 22-unit default badge, a 12-unit spacer, the label
                    // taking the remaining width through a weight of 1, then the switch.
                    val modifier = SizeKt.fillMaxWidth(OffsetKt.`padding_VpY3zN4$default`(companion, 14.0f, 0.0f, 2), 1.0f)
                    val vertical = Alignment.Companion.CenterVertically
                    val policy = RowKt.rowMeasurePolicy(OffsetKt.Start_2, vertical, composer, 48)
                    val hashCode = composer.compositeKeyHashCode.hashCode()
                    val map = composer.currentCompositionLocalMap
                    val materialized = ZIndexModifierKt.materializeModifier(composer, modifier)
                    if (composer.applier == null) {
                        Updater.invalidApplier()
                        throw NullPointerException()
                    }
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(constructor)
                    } else {
                        composer.useNode()
                    }
                    Updater.set_impl(composer, policy, setMeasurePolicy)
                    Updater.set_impl(composer, map, setResolvedCompositionLocals)
                    Updater.set_impl(composer, hashCode, setCompositeKeyHash)
                    Updater.reconcile_impl(composer)
                    Updater.set_impl(composer, materialized, setModifier)
                    Okio__JvmOkioKt.TuBodyVerifiedBadge_RfXq3Jk(null, 22.0f, null, null, null, false, composer, 48, 61)
                    OffsetKt.Spacer(composer, SizeKt.width_3ABfNKs(companion, 12.0f))
                    val text = TypesJVMKt.stringResource(R.string.screen_profile_appearance_show_badge, composer)
                    val fontBodyLgRegular = TypographyTokens.fontBodyLgRegular
                    TextKt.Text_7emL0lc(text, LayoutWeightElement(1.0f, true), 0L, null, null, 0, false, 0, 0,
                            null, fontBodyLgRegular, composer, 0, 0, 2044)
                    val badgeVisible = state.pending.badgeVisible
                    val changed = composer.changed(state)
                    // The onCheckedChange callback is remembered and rebuilt only when state
                    // changes or nothing is stored yet, so the Switch keeps the same instance
                    // across recompositions; it sends SetBadgeVisible through
                    // ProfileAppearanceLambda14 with classId 1.
                    var onCheckedChange = composer.rememberedValue()
                    if (changed || onCheckedChange == Composer.Companion.Empty) {
                        onCheckedChange = ProfileAppearanceLambda14(state, 1)
                        composer.updateRememberedValue(onCheckedChange)
                    }
                    TextKt.Switch(badgeVisible, onCheckedChange as Function1<*, *>, null, false, null, null, composer, 0, 124)
                    // endNode closes the row node before endReplaceGroup closes the group opened
                    // for it.
                    composer.endNode()
                    composer.endReplaceGroup()
                } else {
                    composer.skipToGroupEnd()
                }
            }
        }
        return Unit
    }
}
