/*
 * Lays out the inner row of a mail text field: an optional leading icon, then a weighted box
 * holding the hint and the supplied field, then optional trailing content. It acts as a decoration
 * lambda: the caller passes the field itself as content, and invoke places it in the box after the
 * hint. When glass is on, the row gets a glass surface whose fill and outline follow the theme and
 * error state. Layout nodes are emitted by hand, so each startReusableNode is matched by an
 * endNode in nesting order: box inside row.
 */
package io.element.android.features.preferences.impl.mail

import androidx.compose.foundation.layout.BoxKtMerged as BoxKt
import androidx.compose.foundation.layout.LayoutWeightElement
import androidx.compose.foundation.layout.OffsetKtMerged as OffsetKt
import androidx.compose.foundation.layout.RowKtMerged as RowKt
import androidx.compose.foundation.layout.RowMeasurePolicy
import androidx.compose.foundation.layout.SizeKtMerged as SizeKt
import androidx.compose.material.`SurfaceKt$$ExternalSyntheticOutline0`
import androidx.compose.runtime.Applier
import androidx.compose.runtime.shouldExecute
import androidx.compose.runtime.Composer as GapComposer
import androidx.compose.runtime.ComposeUpdater as Updater
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.ZIndexModifierMerged as ZIndexModifierKt
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.node.LayoutNode
import androidx.compose.ui.text.TextStyle
import com.squareup.moshi.`JsonReader$Token$EnumUnboxingLocalUtility`
import io.element.android.compound.theme.ElementTheme
import io.element.android.libraries.designsystem.components.tubody.TuBodyPremiumMainUiKt
import io.element.android.libraries.designsystem.theme.components.IconKt
import io.element.android.libraries.designsystem.theme.components.TextKt

/**
 * textValue is read only to decide whether the hint shows, and textStyle is applied only to the
 * hint text.
 */
class MailTextFieldRowContent(
    private val glass: Boolean,
    private val cornerRadius: Float,
    private val isLightTheme: Boolean,
    private val isError: Boolean,
    private val singleLine: Boolean,
    private val icon: ImageVector?,
    private val trailing: Function2<GapComposer, Int, Unit>?,
    private val textValue: String,
    private val hint: String,
    private val textStyle: TextStyle?,
) : Function3<Function2<GapComposer, Int, Unit>, GapComposer, Int, Unit> {
    override fun invoke(content: Function2<GapComposer, Int, Unit>, composer: GapComposer, changed: Int) {
        var dirty = changed
        // If neither the 2 nor the 4 bit of changed is set, the caller did not say whether content
        // changed. The composer is then asked, and the result records 4 for a new instance or 2
        // for the same one.
        if ((dirty and 6) == 0) {
            dirty = dirty or if (composer.changedInstance(content)) 4 else 2
        }
        // (dirty and 19) != 18 is false only when the 16 and 2 bits are set and bit 1 is clear.
        // For example, dirty 18 lets the composer skip the whole body, while dirty 20 (content
        // changed) forces it to run.
        if (!composer.shouldExecute(dirty and 1, (dirty and 19) != 18)) {
            composer.skipToGroupEnd()
            return
        }
        // The applier is read up front because no layout node can be emitted without one. A null
        // applier ends in invalidApplier and a thrown exception before any node starts.
        val applier: Applier<*>? = composer.applier

        // This starts as the empty Modifier and only gains the glass surface when glass is on.
        // Full width is kept in modifier2 and placed ahead of it.
        var modifier: Modifier = Modifier
        val modifier2: Modifier =
            SizeKt.fillMaxWidth(modifier, 1.0f)
        if (this.glass) {
            // The outline checks error before theme. For example, a light theme with an error gets
            // the light fill, the error outline and a 1.5 border, while no error gives the theme
            // outline and a 1.0 border.
            val color: SolidColor = if (this.isLightTheme) TuBodyMailDesignKt.FieldFillLight else TuBodyMailDesignKt.FieldFillDark
            val brush: Brush = if (this.isError) TuBodyMailDesignKt.FieldOutlineError else if (this.isLightTheme) TuBodyMailDesignKt.FieldOutlineLight else TuBodyMailDesignKt.FieldOutlineDark
            val borderWidth = if (this.isError) 1.5f else 1.0f
            modifier = TuBodyPremiumMainUiKt.tubodyGlassSurface_eA8nQcg(
                modifier,
                this.cornerRadius,
                color,
                brush,
                borderWidth
            )
        }
        // The chain runs full width, then the optional glass surface, then a minimum height of 50
        // with an unspecified maximum, then padding. The first padding value is 14 for glass or 2
        // otherwise, and the second is 12.
        val paddedModifier: Modifier = OffsetKt.padding_VpY3zN4(
            SizeKt.heightIn_VpY3zN4(
                modifier2.then(modifier),
                50.0f,
                Float.NaN
            ),
            if (this.glass) 14.0f else 2.0f,
            12.0f
        )
        val horizontalArrangement = OffsetKt.Start_2
        var alignment: Alignment.Vertical = Alignment.Top
        // Single-line fields center the icon, box and trailing content vertically. Multi-line
        // fields keep them at the top.
        if (this.singleLine) {
            alignment = Alignment.CenterVertically
        }
        val rowMeasurePolicy: MeasurePolicy = RowKt.rowMeasurePolicy(horizontalArrangement, alignment, composer, 0)
        // The key hash, composition locals and materialized modifier are gathered before the node
        // starts, because the setters below write them into it.
        val hashCode = composer.compositeKeyHashCode.hashCode()
        val currentCompositionLocalScope = composer.currentCompositionLocalMap
        val materializeModifier: Modifier =
            ZIndexModifierKt.materializeModifier(composer, paddedModifier)

        if (applier == null) {
            Updater.invalidApplier()
            throw NullPointerException()
        }
        // A new LayoutNode is created only while inserting. On recomposition the existing node at
        // this position is reused.
        composer.startReusableNode()
        if (composer.inserting) {
            composer.createNode(LayoutNode.Constructor)
        } else {
            composer.useNode()
        }

        // The row's measure policy, locals and key hash are written into the node, and
        // reconcile_impl runs before the modifier is set.
        Updater.set_impl(composer, rowMeasurePolicy, ComposeUiNode.SetMeasurePolicy)
        Updater.set_impl(composer, currentCompositionLocalScope, ComposeUiNode.SetResolvedCompositionLocals)
        val setCompositeKeyHash = ComposeUiNode.SetCompositeKeyHash
        Updater.set_impl(composer, hashCode, setCompositeKeyHash)
        Updater.reconcile_impl(composer)

        Updater.set_impl(composer, materializeModifier, ComposeUiNode.SetModifier)
        val imageVector = this.icon
        if (imageVector != null) {
            // Separate replace groups for the icon and no-icon cases keep the slot table
            // consistent when icon switches between null and non-null.
            composer.startReplaceGroup(-2111260805)

            // The icon is sized 20, has no content description, and uses the theme's secondary
            // icon color.
            IconKt.Icon_ww6aTOc_2(
                imageVector,
                null,
                SizeKt.size_3ABfNKs(
                    Modifier,
                    20.0f
                ),
                ElementTheme.getColors(composer).iconSecondary,
                composer,
                432,
                0
            )
            // Spacer after the icon; closes the replace group
            `JsonReader$Token$EnumUnboxingLocalUtility`.m(
                Modifier,
                10.0f,
                composer,
                false
            )

        } else {
            // An empty group stands in for the icon branch so the group structure stays the same
            // on both paths.
            composer.startReplaceGroup(-2111046502)
            composer.endReplaceGroup()
        }

        val trailingContent = this.trailing
        // The box takes the width left over with weight 1. It is told to fill that space only when
        // there is no trailing content.
        val modifier3: Modifier = LayoutWeightElement(1.0f, trailingContent == null)
        // The box aligns children at top start and does not propagate minimum constraints. Since
        // Box stacks its children, the hint and the field share the same area.
        val maybeCachedBoxMeasurePolicy: MeasurePolicy = BoxKt.maybeCachedBoxMeasurePolicy(
            Alignment.TopStart,
            false
        )
        val hashCode2 = composer.compositeKeyHashCode.hashCode()
        val currentCompositionLocalScope2 = composer.currentCompositionLocalMap
        val materializeModifier2: Modifier =
            ZIndexModifierKt.materializeModifier(composer, modifier3)
        // This second node is the box, nested inside the still-open row. The first endNode after
        // content closes it.
        composer.startReusableNode()

        if (composer.inserting) {
            composer.createNode(LayoutNode.Constructor)
        } else {
            composer.useNode()
        }
        Updater.set_impl(composer, maybeCachedBoxMeasurePolicy, ComposeUiNode.SetMeasurePolicy)
        Updater.set_impl(composer, currentCompositionLocalScope2, ComposeUiNode.SetResolvedCompositionLocals)
        // The key hash goes through a shared helper with the same SetCompositeKeyHash setter used
        // for the row.
        `SurfaceKt$$ExternalSyntheticOutline0`.m(hashCode2, composer, setCompositeKeyHash, composer)
        Updater.set_impl(composer, materializeModifier2, ComposeUiNode.SetModifier)

        val text: String = this.textValue
        // The hint shows only while the text is empty. After one typed character, the empty else
        // group is taken and the box holds just content.
        if (text.length == 0) {
            composer.startReplaceGroup(-860840133)
            val colors = ElementTheme.getColors(composer)
            val typography = ElementTheme.typography
            // The hint uses the secondary text color at 70% alpha. maxLines is 1 for single-line
            // fields and Int.MAX_VALUE otherwise.
            val hintColor = colors.textSecondary.copy(alpha = 0.7f)
            val maxLines = if (this.singleLine) 1 else Int.MAX_VALUE
            TextKt.Text_7emL0lc(
                this.hint,
                null,
                hintColor,
                null,
                null,
                0,
                false,
                0,
                maxLines,
                null,
                this.textStyle,
                composer,
                0,
                0,
                1530
            )
            composer.endReplaceGroup()
        } else {
            composer.startReplaceGroup(-860536736)
            composer.endReplaceGroup()
        }
        // content is composed after the hint, so it sits above it in the box. Only the dirty bits
        // under mask 14 are passed on to it.
        content.invoke(composer, dirty and 14)
        composer.endNode()
        // Trailing content is composed after the box closes, so it becomes a sibling in the row.
        // The final endNode then closes the row.
        if (trailingContent != null) {
            composer.startReplaceGroup(-2110502328)
            trailingContent.invoke(composer, 0)
            composer.endReplaceGroup()
        } else {
            composer.startReplaceGroup(-2110454278)
            composer.endReplaceGroup()
        }
        composer.endNode()
    }
}
