/*
 * Packs two composable bodies into one Function2, picked by $r8$classId: variant 0 lays out a
 * selection handle icon, and variant 1 shows a preference top app bar. For the handle, a specified
 * size wraps the icon in a row-measured LayoutNode that takes its required size from the packed
 * DpSize and its horizontal arrangement from rightAligned. An unspecified size draws the icon
 * directly with the caller's modifier. Both paths remember an
 * AndroidSelectionHandles_androidKt$$ExternalSyntheticLambda5 built from the offset provider and
 * pass it to SelectionHandleIcon as its callback.
 */
package androidx.compose.foundation.text.selection

import androidx.compose.foundation.layout.OffsetKtMerged as OffsetKt
import androidx.compose.foundation.layout.RowKtMerged as RowKt
import androidx.compose.foundation.layout.SizeKtMerged as SizeKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.shouldExecute
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.ComposeUpdater as Updater
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.ZIndexModifierMerged as ZIndexModifierKt
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.node.LayoutNode
import androidx.compose.ui.unit.DpSize
import coil3.decode.DecodeUtilsMerged as DecodeUtils
import io.element.android.libraries.designsystem.components.preferences.PreferenceRowKt

internal class `AndroidSelectionHandles_androidKt$$ExternalSyntheticLambda4` : Function2<Any?, Any?, Any?> {
    @JvmField val `$r8$classId`: Int
    /**
     * Holds the packed DpSize in variant 0 and the raw color bits in variant 1.
     */
    @JvmField val `f$0`: Long
    @JvmField val `f$1`: Boolean
    /**
     * Holds the modifier or the title, and f$3 holds the offset provider or the callback.
     */
    @JvmField val `f$2`: Any?
    @JvmField val `f$3`: Any?

    constructor(size: Long, rightAligned: Boolean, modifier: Modifier, offsetProvider: OffsetProvider) {
        this.`$r8$classId` = 0
        this.`f$0` = size
        this.`f$1` = rightAligned
        this.`f$2` = modifier
        this.`f$3` = offsetProvider
    }

    constructor(title: String, function0: Function0<Unit>, enabled: Boolean, color: Long) {
        this.`$r8$classId` = 1
        this.`f$2` = title
        this.`f$3` = function0
        this.`f$1` = enabled
        this.`f$0` = color
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?, p2: Any?): Any? {
        when (this.`$r8$classId`) {
            0 -> {
                val modifier = this.`f$2` as Modifier
                val offsetProvider = this.`f$3` as OffsetProvider
                val composer = p1 as GapComposer
                val changed = p2 as Int
                // The body runs unless the low two bits of changed equal 2 and shouldExecute
                // allows a skip; changed = 6 is such a skip candidate.
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    val rightAligned = this.`f$1`
                    val empty = Composer.Empty
                    // Packed NaN width and height: the size is unspecified.
                    if (this.`f$0` != 9205357640488583168L) {
                        // The sized and unsized paths use different replace-group keys, so
                        // switching between them replaces the other path's slots instead of
                        // reusing them.
                        composer.startReplaceGroup(3458246)
                        // rightAligned chooses the Right_2 arrangement for the row, and any other
                        // value gives Left_2.
                        val arrangement = if (rightAligned) OffsetKt.Right_2 else OffsetKt.Left_2
                        // The packed DpSize is split into its width and height in dp, which become
                        // the first two bounds of requiredSizeIn, layered on the caller's
                        // modifier.
                        val sizedModifier = SizeKt.`requiredSizeIn_qDBjuR0$default`(
                            modifier,
                            DpSize(this.`f$0`).width.value,
                            DpSize(this.`f$0`).height.value,
                            0.0f,
                            0.0f,
                            12
                        )
                        // Children of the row align to its top edge.
                        val measurePolicy = RowKt.rowMeasurePolicy(arrangement, Alignment.Top, composer, 0)
                        // The key hash, the composition locals and the materialized modifier are
                        // gathered here and then written into the node below.
                        val hashCode = composer.compositeKeyHashCode.hashCode()
                        val localMap = composer.currentCompositionLocalMap
                        val materializedModifier = ZIndexModifierKt.materializeModifier(composer, sizedModifier)
                        // With no applier there is nothing to apply nodes to: invalidApplier
                        // reports it, and the throw stops composition at this point.
                        if (composer.applier == null) {
                            Updater.invalidApplier()
                            throw NullPointerException()
                        }
                        composer.startReusableNode()
                        // On first insertion a new LayoutNode is created; otherwise the node
                        // already at this position is reused.
                        if (composer.inserting) {
                            composer.createNode(LayoutNode.Constructor)
                        } else {
                            composer.useNode()
                        }
                        // Each set_impl writes one value into the current node. reconcile_impl
                        // runs after the key hash and before the modifier.
                        Updater.set_impl(composer, measurePolicy, ComposeUiNode.SetMeasurePolicy)
                        Updater.set_impl(composer, localMap, ComposeUiNode.SetResolvedCompositionLocals)
                        Updater.set_impl(composer, hashCode, ComposeUiNode.SetCompositeKeyHash)
                        Updater.reconcile_impl(composer)
                        Updater.set_impl(composer, materializedModifier, ComposeUiNode.SetModifier)
                        // The callback is rebuilt only when offsetProvider is a different instance
                        // or nothing has been remembered yet. Otherwise the stored Function0 is
                        // reused, so the icon receives the same argument across recompositions.
                        val changedInstance = composer.changedInstance(offsetProvider)
                        var rememberedValue = composer.rememberedValue()
                        if (changedInstance || rememberedValue === empty) {
                            rememberedValue = `AndroidSelectionHandles_androidKt$$ExternalSyntheticLambda5`(offsetProvider, 0)
                            composer.updateRememberedValue(rememberedValue)
                        }
                        val function0 = rememberedValue as Function0<Unit>
                        // The icon gets a bare Modifier, because the caller's modifier and the
                        // size already sit on the enclosing row.
                        DecodeUtils.SelectionHandleIcon(6, composer, Modifier, function0, rightAligned)
                        // endNode pairs with startReusableNode and must run before the replace
                        // group closes.
                        composer.endNode()
                        composer.endReplaceGroup()
                    } else {
                        // On this path no wrapping node is emitted.
                        composer.startReplaceGroup(4389176)
                        val changedInstance = composer.changedInstance(offsetProvider)
                        var rememberedValue = composer.rememberedValue()
                        if (changedInstance || rememberedValue === empty) {
                            // Uses the same remember rule as the sized path, but builds the lambda
                            // with 1 instead of 0 as its second argument.
                            rememberedValue = `AndroidSelectionHandles_androidKt$$ExternalSyntheticLambda5`(offsetProvider, 1)
                            composer.updateRememberedValue(rememberedValue)
                        }
                        // Here the caller's modifier goes straight to the icon.
                        DecodeUtils.SelectionHandleIcon(0, composer, modifier, rememberedValue as Function0<Unit>, rightAligned)
                        composer.endReplaceGroup()
                    }
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            else -> {
                val title = this.`f$2` as String
                val function0 = this.`f$3` as Function0<Unit>
                val composer = p1 as GapComposer
                val changed = p2 as Int
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    // This is an exact comparison with Color.Transparent's packed bits, so any
                    // other value gives false, including another transparent color such as one
                    // with non-zero red bits.
                    val isTransparent = this.`f$0` == Color.Transparent.value.toLong()
                    PreferenceRowKt.PreferenceTopAppBar(title, function0, this.`f$1`, isTransparent, composer, 0)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
        }
    }
}
