/*
 * Draws an icon tinted by one stored colour in three layouts, chosen by variant when invoked with
 * a GapComposer and a changed-flags Int. Variant 0 emits a plain Material3 Icon. Variant 2 puts a
 * design-system Icon on a 30-unit circular background painted with tint. Variant 1 emits a
 * full-width Row layout node step by step, then places a 22-unit icon and the label text inside it
 * before closing the node. All three let the composer decide from o1 whether the body runs, and
 * otherwise skip to the group end.
 */
package io.element.android.call.ui

import androidx.compose.foundation.ImageKtMerged as ImageKt
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.OffsetKtMerged as OffsetKt
import androidx.compose.foundation.layout.RowKtMerged as RowKt
import androidx.compose.foundation.layout.SizeKtMerged as SizeKt
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.shouldExecute
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.ComposeUpdater as Updater
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.ZIndexModifierMerged as ZIndexModifierKt
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorKtMerged as ColorKt
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.node.LayoutNode
import androidx.compose.ui.text.TextStyle
import io.element.android.compound.theme.ElementTheme
import io.element.android.compound.tokens.generated.TypographyTokens
import io.element.android.libraries.designsystem.theme.components.TextKt

/**
 * Draws an icon tinted with [tint]: a plain icon, an icon with a label in a row,
 * or an icon on a circular background, depending on [variant].
 */
class TintedIconContent private constructor(
    val variant: Int,
    val imageVector: ImageVector?,
    val label: String?,
    val tint: Long,
) : Function2<Any?, Any?, Any?> {

    /**
     * The three public constructors differ only in argument order, and that order selects the
     * variant. Tint first gives 2, tint in the middle gives 1 and tint last gives 0, so swapping
     * arguments changes what is drawn.
     */
    constructor(tint: Long, imageVector: ImageVector?, label: String?) : this(2, imageVector, label, tint)

    constructor(imageVector: ImageVector?, tint: Long, label: String?) : this(1, imageVector, label, tint)

    constructor(imageVector: ImageVector?, label: String?, tint: Long) : this(0, imageVector, label, tint)

    override fun invoke(o: Any?, o1: Any?): Any? {
        val companion = Modifier.Companion
        val unit = Unit
        when (variant) {
            0 -> {
                val composer = o as GapComposer
                val intValue = o1 as Int
                if (composer.shouldExecute(intValue and 1, (intValue and 3) != 2)) {
                    // label serves as the icon's content description, and tint colours the glyph
                    // directly.
                    Updater.call(composer) { androidx.compose.material3.Icon(imageVector!!, label, tint = Color(tint.toULong())) }
                } else {
                    composer.skipToGroupEnd()
                }
                return unit
            }
            1 -> {
                val composer = o as GapComposer
                val intValue = o1 as Int
                if (composer.shouldExecute(intValue and 1, (intValue and 3) != 2)) {
                    // The row fills the width with padding of 16 on every side.
                    val modifier = OffsetKt.padding_VpY3zN4(SizeKt.fillMaxWidth(companion, 1.0f), 16.0f, 16.0f)
                    val vertical = Alignment.CenterVertically
                    // Children are spaced 12 apart and centred vertically in the row.
                    val policy = RowKt.rowMeasurePolicy(
                        androidx.compose.foundation.layout.Arrangement.spacedBy(androidx.compose.ui.unit.Dp(12.0f)),
                        vertical,
                        composer,
                        54,
                    )
                    val hashCode = composer.compositeKeyHashCode.hashCode()
                    val map = composer.currentCompositionLocalMap
                    val modifier1 = ZIndexModifierKt.materializeModifier(composer, modifier)
                    // Emitting a node needs an applier; without one, invalidApplier fails before
                    // any node is started.
                    if (composer.applier == null) {
                        Updater.invalidApplier()
                    }
                    // Emit the row layout node and apply its policy, locals, key hash and modifier
                    composer.startReusableNode()
                    // On first composition a new LayoutNode is created. On recomposition the
                    // existing node is reused, and the Updater calls only change what differs.
                    if (composer.inserting) {
                        composer.createNode(LayoutNode.Constructor)
                    } else {
                        composer.useNode()
                    }
                    Updater.set_impl(composer, policy, ComposeUiNode.SetMeasurePolicy)
                    Updater.set_impl(composer, map, ComposeUiNode.SetResolvedCompositionLocals)
                    Updater.set_impl(composer, hashCode, ComposeUiNode.SetCompositeKeyHash)
                    Updater.reconcile_impl(composer)
                    Updater.set_impl(composer, modifier1, ComposeUiNode.SetModifier)
                    val modifier2 = SizeKt.size_3ABfNKs(companion, 22.0f)
                    // The icon gets no content description because the label is shown as text
                    // beside it; icon and text both use tint.
                    io.element.android.libraries.designsystem.theme.components.IconKt.Icon_ww6aTOc_2(
                        imageVector!!,
                        null,
                        modifier2,
                        tint,
                        composer,
                        432,
                        0,
                    )
                    val fontBodyLgMedium: TextStyle = TypographyTokens.fontBodyLgMedium
                    TextKt.Text_7emL0lc(
                        label!!, null, tint, null, null, 0, false, 0, 0, null, fontBodyLgMedium, composer,
                        0, 0, 2042,
                    )
                    // endNode closes the row opened by startReusableNode, so the icon and text
                    // emitted between them become its children. The two calls must stay paired.
                    composer.endNode()
                } else {
                    composer.skipToGroupEnd()
                }
                return unit
            }
            else -> {
                val composer = o as GapComposer
                val intValue = o1 as Int
                if (composer.shouldExecute(intValue and 1, (intValue and 3) != 2)) {
                    // clip comes first, so the later background is painted inside the circle even
                    // though its own shape is a rectangle.
                    val modifier = SizeKt.size_3ABfNKs(companion.clip(CircleShape), 30.0f)
                    val shape = ColorKt.RectangleShape
                    // Padding of 3 inside the 30-unit circle leaves 24 for the icon (30 − 2 × 3).
                    val modifier1 = OffsetKt.padding_3ABfNKs(ImageKt.background_bw27NRU(modifier, Color(tint.toULong()), shape), 3.0f)
                    val typography: TypographyTokens = ElementTheme.typography
                    // In this variant tint fills the background, and the glyph takes
                    // iconOnSolidPrimary from the theme instead.
                    val iconOnSolidPrimary = ElementTheme.getColors(composer).iconOnSolidPrimary
                    io.element.android.libraries.designsystem.theme.components.IconKt.Icon_ww6aTOc_2(
                        imageVector!!,
                        label,
                        modifier1,
                        iconOnSolidPrimary,
                        composer,
                        0,
                        0,
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                return unit
            }
        }
    }
}
