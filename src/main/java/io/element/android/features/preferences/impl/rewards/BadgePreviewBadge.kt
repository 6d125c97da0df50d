/*
 * Box content lambda that previews one catalog badge. It emits a layout node that fills the parent
 * box with a fixed background color and centers a 46-unit TuBodyVerifiedBadge in the item's own
 * style. The badge is highlighted according to the preview item and selected id passed in.
 */
package io.element.android.features.preferences.impl.rewards

import androidx.compose.foundation.ImageKtMerged as ImageKt
import androidx.compose.foundation.layout.BoxKtMerged as BoxKt
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.shouldExecute
import androidx.compose.runtime.ComposeUpdater as Updater
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.ZIndexModifierMerged as ZIndexModifierKt
import androidx.compose.ui.graphics.ColorKtMerged as ColorKt
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.node.LayoutNode
import io.element.android.libraries.designsystem.components.tubody.TuBodyBadgeStyle
import io.element.android.libraries.matrix.api.rewards.TuBodyCatalogItem
import okio.OkioJvmMerged as Okio__JvmOkioKt

class BadgePreviewBadge(
    val item: TuBodyCatalogItem,
    val previewItem: TuBodyCatalogItem?,
    val state: ProfileAppearanceState,
    val selectedId: String?,
) : Function3<Any?, Any?, Any?, Any?> {

    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        val scope = p1 as BoxScope
        val composer = p2 as GapComposer
        // p3 is the caller's changed-flags integer; it is widened below with the scope's change
        // state, and shouldExecute reads it to decide between composing and skipping.
        var intValue = (p3 as Number).toInt()
        // When the scope bits are still unset, composer.changed(scope) fills them with 4 if the
        // scope differs from the last composition and 2 otherwise.
        if ((intValue and 6) == 0) {
            intValue = intValue or (if (composer.changed(scope)) 4 else 2)
        }
        // When shouldExecute returns false nothing is emitted and the whole group is skipped to
        // its end.
        if (composer.shouldExecute(intValue and 1, (intValue and 0x13) != 18)) {
            val modifier = ImageKt.background_bw27NRU(scope.run { Modifier.matchParentSize() },
                    ColorKt.Color(4279503403L), ColorKt.RectangleShape)
            // The box measure policy centers its single child.
            val policy = BoxKt.maybeCachedBoxMeasurePolicy(Alignment.Companion.Center, false)
            val hashCode = composer.compositeKeyHashCode.hashCode()
            val map = composer.currentCompositionLocalMap
            val materialized = ZIndexModifierKt.materializeModifier(composer, modifier)
            // A node cannot be emitted without an applier, so composition stops here with an
            // exception.
            if (composer.applier == null) {
                Updater.invalidApplier()
                throw NullPointerException()
            }
            // The emission order is fixed: start the reusable node, create it or reuse the
            // existing one, set the measure policy, locals and key hash, reconcile, set the
            // modifier, compose the child, then endNode.
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(LayoutNode.Constructor)
            } else {
                composer.useNode()
            }
            Updater.set_impl(composer, policy, ComposeUiNode.Companion.SetMeasurePolicy)
            Updater.set_impl(composer, map, ComposeUiNode.Companion.SetResolvedCompositionLocals)
            Updater.set_impl(composer, hashCode, ComposeUiNode.Companion.SetCompositeKeyHash)
            Updater.reconcile_impl(composer)
            Updater.set_impl(composer, materialized, ComposeUiNode.Companion.SetModifier)
            val id = item.id
            // The style is looked up from the item's styleId, so each picker entry previews in its
            // own style.
            val style = TuBodyBadgeStyle.fromId(item.styleId)
            // Highlighted when previewed, or when it is the selected badge while badges are hidden.
            val highlighted = previewItem?.id == id || !state.pending.badgeVisible && selectedId == id
            // The two trailing integers are the call's changed and default flags.
            Okio__JvmOkioKt.TuBodyVerifiedBadge_RfXq3Jk(null, 46.0f, null, null, style, highlighted, composer, 48, 13)
            composer.endNode()
        } else {
            composer.skipToGroupEnd()
        }
        return Unit
    }
}
