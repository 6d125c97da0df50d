/*
 * Draws one of three composable bodies, chosen by `$r8$classId`, which is set by the constructor
 * that built the object. Each constructor packs its arguments into the shared slots `f$0` to
 * `f$8`, and invoke reads them back with the same mapping and casts them to the types that body
 * needs. Id 0 lays out a card column with a title, caller content and a row of one or two buttons.
 * Id 1 forwards to KnockRequestsList, and any other id builds a search input field with optional
 * leading and trailing icons. Ids 0 and 2 run their body only when the skip check on the changed
 * flags allows it, and otherwise skip to the group end.
 */
package io.element.android.features.preferences.impl.mail

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement.SpacedAligned as `Arrangement$SpacedAligned`
import androidx.compose.foundation.layout.ColumnKtMerged as ColumnKt
import androidx.compose.foundation.layout.ColumnScopeInstance
import androidx.compose.foundation.layout.OffsetKtMerged as OffsetKt
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.RowKtMerged as RowKt
import androidx.compose.foundation.layout.RowScopeInstance
import androidx.compose.foundation.layout.SizeKtMerged as SizeKt
import androidx.compose.foundation.text.input.TextFieldState
import androidx.compose.material.`SurfaceKt$$ExternalSyntheticOutline0`
import androidx.compose.material3.SearchBarColors
import androidx.compose.material3.TabRowDefaults
import androidx.compose.runtime.Composer.Companion as `Composer$Companion`
import androidx.compose.runtime.shouldExecute
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.ComposeUpdater as Updater
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.runtime.internal.ExpectJvmMerged as Expect_jvmKt
import androidx.compose.ui.Alignment.Companion as `Alignment$Companion`
import androidx.compose.ui.Modifier
import androidx.compose.ui.Modifier.Companion as `Modifier$Companion`
import androidx.compose.ui.ZIndexModifierMerged as ZIndexModifierKt
import androidx.compose.ui.focus.FocusOwner
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Brush.Companion as `Brush$Companion`
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorKtMerged as ColorKt
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.node.ComposeUiNode.Companion as `ComposeUiNode$Companion`
import androidx.compose.ui.node.LayoutNode
import androidx.core.os.BundleCompat
import io.element.android.call.ui.`ElementCallScreenKt$$ExternalSyntheticLambda16`
import io.element.android.compound.theme.ElementTheme
import io.element.android.compound.tokens.generated.TypographyTokens
import io.element.android.libraries.designsystem.components.tubody.TuBodyPremiumMainUiKt
import io.element.android.libraries.designsystem.theme.components.IconKt
import io.element.android.libraries.designsystem.theme.components.`SearchBarKt$$ExternalSyntheticLambda5`
import io.element.android.libraries.designsystem.theme.components.TextKt
import io.element.android.libraries.roomselect.impl.`RoomSelectNode$$ExternalSyntheticLambda0`
import io.element.android.libraries.roomselect.impl.`RoomSelectViewKt$$ExternalSyntheticLambda10`
import kotlinx.collections.immutable.ImmutableList

/**
 * Composable lambda shared by the mail dialog card (class id 0), the knock request list (class id 1)
 * and the search input field (class id 2).
 */
class `TuBodyMailDesignKt$$ExternalSyntheticLambda0` : Function2<Any?, Any?, Any?> {
    /**
     * Picks the branch in invoke. The three constructors set it to 0, 1 or 2, and as a val it
     * never changes afterwards.
     */
    @JvmField val `$r8$classId`: Int
    /**
     * The untyped slots `f$0` to `f$5` mean different things for each `$r8$classId`. Each
     * constructor writes them in its own order, and the matching branch of invoke must cast them
     * back in that same order, so a change on one side needs the same change on the other.
     */
    @JvmField val `f$0`: Any?
    @JvmField val `f$1`: Any?
    @JvmField val `f$2`: Any?
    @JvmField val `f$3`: Any?
    @JvmField val `f$4`: Any?
    @JvmField val `f$5`: Any?
    @JvmField val `f$6`: Boolean
    /**
     * `f$7` and `f$8`, like `f$6`, carry Boolean flags. For id 0 they are the secondary button's
     * loading and enabled state; for id 2 they are the field's active and enabled state.
     */
    @JvmField val `f$7`: Boolean
    @JvmField val `f$8`: Boolean

    /**
     * The card body stores each argument in the slot of the same position, so `f$0` is the title
     * and `f$8` is the enabled flag.
     */
    constructor(
        title: String?,
        content: ComposableLambdaImpl?,
        primaryLabel: String?,
        onPrimaryClick: Function0<*>?,
        secondaryLabel: String?,
        onSecondaryClick: Function0<*>?,
        destructive: Boolean,
        secondaryLoading: Boolean,
        secondaryEnabled: Boolean,
    ) {
        `$r8$classId` = 0
        `f$0` = title
        `f$1` = content
        `f$2` = primaryLabel
        `f$3` = onPrimaryClick
        `f$4` = secondaryLabel
        `f$5` = onSecondaryClick
        `f$6` = destructive
        `f$7` = secondaryLoading
        `f$8` = secondaryEnabled
    }

    /**
     * The knock list body fills slots out of parameter order: onSecondaryClick goes to `f$1`,
     * onRowClick to `f$2`, modifier to `f$3`, onPrimaryClick to `f$4` and contentPadding to `f$5`.
     * The id 1 branch mirrors this mapping.
     */
    constructor(
        contents: ImmutableList<*>?,
        firstFlag: Boolean,
        secondFlag: Boolean,
        thirdFlag: Boolean,
        onRowClick: Function1<*, *>?,
        onPrimaryClick: Function1<*, *>?,
        onSecondaryClick: Function1<*, *>?,
        modifier: Modifier?,
        contentPadding: PaddingValues?,
        changed: Int,
    ) {
        `$r8$classId` = 1
        `f$0` = contents
        `f$6` = firstFlag
        `f$7` = secondFlag
        `f$8` = thirdFlag
        `f$2` = onRowClick
        `f$4` = onPrimaryClick
        `f$1` = onSecondaryClick
        `f$3` = modifier
        `f$5` = contentPadding
    }

    /**
     * The search field body also fills slots out of order: placeholderText goes to `f$0`,
     * focusOwner to `f$1`, queryState to `f$2`, onActiveChange to `f$3` and colors to `f$4`. The
     * id 2 branch reads them back from those slots.
     */
    constructor(
        withLeadingIcon: Boolean,
        active: Boolean,
        queryState: TextFieldState?,
        colors: SearchBarColors?,
        focusOwner: FocusOwner?,
        onActiveChange: Function1<*, *>?,
        enabled: Boolean,
        interactionSource: MutableInteractionSource?,
        placeholderText: String?,
    ) {
        `$r8$classId` = 2
        `f$6` = withLeadingIcon
        `f$7` = active
        `f$2` = queryState
        `f$4` = colors
        `f$1` = focusOwner
        `f$3` = onActiveChange
        `f$8` = enabled
        `f$5` = interactionSource
        `f$0` = placeholderText
    }

    /**
     * Compose calls this with the composer and the packed changed flags, both typed Any?, and each
     * branch casts them itself. Every branch returns Unit.
     */
    override fun invoke(composerArg: Any?, changedArg: Any?): Any? {
        val classId = `$r8$classId`
        // Read once up front because ids 0 and 2 both use `f$6`. For the card it chooses the
        // destructive button style, and for the field it is the withLeadingIcon switch.
        val firstFlag = `f$6`
        val unit = Unit
        val value0 = `f$0`
        val value5 = `f$5`
        val value3 = `f$3`
        val value1 = `f$1`
        val value4 = `f$4`
        val value2 = `f$2`
        return when (classId) {
            0 -> {
                // The casts mirror the id 0 constructor. content is cast to a non-null type, so a
                // null content throws here before anything is drawn.
                val title = value0 as String?
                val content = value1 as ComposableLambdaImpl
                val primaryLabel = value2 as String?
                val onPrimaryClick = value3 as Function0<*>?
                val secondaryLabel = value4 as String?
                val onSecondaryClick = value5 as Function0<*>?
                val composer = composerArg as GapComposer
                val changed = changedArg as Int
                // The low two bits of changed decide whether the body must run. When (changed and
                // 3) equals 2, the second argument is false and the body may be skipped. For
                // example, changed 2 gives false, while 0, 1 or 3 give true. A skip goes to
                // skipToGroupEnd, so the earlier output stays in place.
                val shouldExecute = composer.shouldExecute(changed and 1, (changed and 3) != 2)
                // Read here and used below only to check that an applier exists before any node is
                // emitted.
                val applier = composer.applier
                if (shouldExecute) {
                    val modifierCompanion = `Modifier$Companion`.`$$INSTANCE`
                    val fullWidth = SizeKt.fillMaxWidth(modifierCompanion, 1.0f)
                    val typography = ElementTheme.typography
                    val color: SolidColor
                    // The card's surface colour follows the theme: white in light mode, and a
                    // fixed colour value in dark mode.
                    if (ElementTheme.isLightTheme(composer)) {
                        color = SolidColor(Color.White)
                    } else {
                        color = SolidColor(ColorKt.Color(4279503916L))
                    }
                    val brushCompanion = Brush.Companion
                    // Two gradient stops: the violet at alpha 0.7 first, then the blue at alpha
                    // 0.6, so the brush runs from violet to blue.
                    val colors = arrayOfNulls<Color>(2)
                    val violetValue = Color.`copy_wmQWz5c$default`(MailViolet, 0.7f)
                    colors[0] = Color(violetValue)
                    val blueValue = Color.`copy_wmQWz5c$default`(MailBlue, 0.6f)
                    colors[1] = Color(blueValue)
                    // The full-width modifier is wrapped by tubodyGlassSurface with the theme
                    // colour and the gradient brush. Padding of 20 dp is chained after the
                    // surface, so it insets the content inside the surface rather than outside it.
                    val cardModifier = OffsetKt.padding_3ABfNKs(
                        TuBodyPremiumMainUiKt.`tubodyGlassSurface_eA8nQcg$default`(
                            fullWidth,
                            26.0f, color,
                            `Brush$Companion`.`linearGradient_mHitzGk$default`(brushCompanion, listOf(*colors), 0L,
                                0L, 14), 0.0f, 0L, 0.0f, 0.0f, 120
                        ), 20.0f
                    )
                    // The column spaces its children 12 dp apart and aligns them to the start
                    // edge.
                    val columnPolicy = ColumnKt.columnMeasurePolicy(
                        androidx.compose.foundation.layout.Arrangement.spacedBy(androidx.compose.ui.unit.Dp(12.0f)), `Alignment$Companion`.Start,
                        composer, 6
                    )
                    // The key hash, the current composition locals and the materialized modifier
                    // are captured before startReusableNode, then written into the node after it
                    // is created or reused.
                    val keyHash = java.lang.Long.hashCode(composer.compositeKeyHashCode)
                    val localMap = composer.currentCompositionLocalMap
                    val columnModifier = ZIndexModifierKt.materializeModifier(composer, cardModifier)
                    // Nodes can only be emitted with an applier. Without one, invalidApplier is
                    // called and a NullPointerException ends the call before any node work starts.
                    if (applier == null) {
                        Updater.invalidApplier()
                        throw NullPointerException()
                    }
                    // On first composition (inserting) a new LayoutNode is created. On
                    // recomposition, the node already at this position is reused.
                    composer.startReusableNode()
                    val inserting = composer.inserting
                    val nodeConstructor = LayoutNode.Constructor
                    if (inserting) {
                        composer.createNode(nodeConstructor)
                    } else {
                        composer.useNode()
                    }
                    // The measure policy, locals and key hash are set before reconcile_impl, and
                    // the modifier is set after it. The row below repeats the same order.
                    val setMeasurePolicy = `ComposeUiNode$Companion`.SetMeasurePolicy
                    Updater.set_impl(composer, columnPolicy, setMeasurePolicy)
                    val setCompositionLocals = `ComposeUiNode$Companion`.SetResolvedCompositionLocals
                    Updater.set_impl(composer, localMap, setCompositionLocals)
                    val setCompositeKeyHash = `ComposeUiNode$Companion`.SetCompositeKeyHash
                    Updater.set_impl(composer, keyHash, setCompositeKeyHash)
                    Updater.reconcile_impl(composer)
                    val setModifier = `ComposeUiNode$Companion`.SetModifier
                    Updater.set_impl(composer, columnModifier, setModifier)
                    // The title uses the small medium heading token in the primary text colour.
                    // Caller content then runs in column scope, so it sits between the title and
                    // the button row.
                    val fontHeadingSmMedium = TypographyTokens.fontHeadingSmMedium
                    TextKt.Text_7emL0lc(title, null, ElementTheme.getColors(composer).textPrimary, null, null, 0, false,
                        0, 0, null, fontHeadingSmMedium, composer, 0, 0, 2042)
                    content.invoke(ColumnScopeInstance.INSTANCE, composer, 6)
                    // The button row is full width, with buttons 10 dp apart and aligned to the
                    // top. It is built with the same node steps as the column, except that the key
                    // hash is written through a shared helper.
                    val rowBaseModifier = SizeKt.fillMaxWidth(modifierCompanion, 1.0f)
                    val rowPolicy = RowKt.rowMeasurePolicy(
                        androidx.compose.foundation.layout.Arrangement.spacedBy(androidx.compose.ui.unit.Dp(10.0f)), `Alignment$Companion`.Top, composer, 6
                    )
                    val rowKeyHash = java.lang.Long.hashCode(composer.compositeKeyHashCode)
                    val rowLocalMap = composer.currentCompositionLocalMap
                    val rowModifier = ZIndexModifierKt.materializeModifier(composer, rowBaseModifier)
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(nodeConstructor)
                    } else {
                        composer.useNode()
                    }
                    Updater.set_impl(composer, rowPolicy, setMeasurePolicy)
                    Updater.set_impl(composer, rowLocalMap, setCompositionLocals)
                    `SurfaceKt$$ExternalSyntheticOutline0`.m(rowKeyHash, composer, setCompositeKeyHash, composer)
                    Updater.set_impl(composer, rowModifier, setModifier)
                    val rowScope = RowScopeInstance.INSTANCE
                    // The primary button is always drawn, with weight 1 and fill. It takes the
                    // whole row when alone, and half of it when the secondary button, also
                    // weighted 1, follows.
                    MailGlassButton_UAEDBB0(0.0f, 0, 120, 0L, composer,
                        rowScope.weight(modifierCompanion, 1.0f, true), null, primaryLabel, onPrimaryClick, false)
                    // The secondary button appears only when both its label and its click handler
                    // are non-null. For example, a label with a null handler leaves the primary
                    // button alone in the row.
                    if (secondaryLabel != null && onSecondaryClick != null) {
                        // Each branch sits in its own replace group with a distinct key. The empty
                        // group in the else branch keeps the group structure consistent when the
                        // secondary button comes and goes.
                        composer.startReplaceGroup(-556710785)
                        val secondaryLoading = `f$7`
                        // `f$6` picks the style. True draws a glass button tinted MailDangerRed;
                        // false draws a gradient button that also receives the enabled flag `f$8`
                        // and the value 44f. Both receive the loading flag `f$7`.
                        if (firstFlag) {
                            composer.startReplaceGroup(-556662208)
                            MailGlassButton_UAEDBB0(0.0f, 24576, 72,
                                MailDangerRed, composer,
                                rowScope.weight(modifierCompanion, 1.0f, true), null, secondaryLabel, onSecondaryClick,
                                secondaryLoading)
                            composer.endReplaceGroup()
                        } else {
                            composer.startReplaceGroup(-556466970)
                            MailGradientButton_au3_HiA(secondaryLabel, onSecondaryClick,
                                rowScope.weight(modifierCompanion, 1.0f, true), secondaryLoading, `f$8`, null, 44.0f,
                                composer, 1572864, 32)
                            composer.endReplaceGroup()
                        }
                        composer.endReplaceGroup()
                    } else {
                        composer.startReplaceGroup(-556087096)
                        composer.endReplaceGroup()
                    }
                    // The first endNode closes the row and the second closes the column, matching
                    // the two startReusableNode calls in reverse.
                    composer.endNode()
                    composer.endNode()
                } else {
                    composer.skipToGroupEnd()
                }
                unit
            }
            // This branch only forwards. It casts the slots back according to the id 1 constructor
            // and passes the three flags `f$6`, `f$7` and `f$8` to KnockRequestsList in that
            // order.
            1 -> {
                val contents = value0 as ImmutableList<*>?
                val onRowClick = value2 as Function1<*, *>?
                val onPrimaryClick = value4 as Function1<*, *>?
                val onSecondaryClick = value1 as Function1<*, *>?
                val modifier = value3 as Modifier?
                val contentPadding = value5 as PaddingValues?
                val composer = composerArg as GapComposer
                // The flags passed on are updateChangedFlags(1), whatever changedArg holds.
                val updateChangedFlags = Updater.updateChangedFlags(1)
                BundleCompat.KnockRequestsList(contents, `f$6`, `f$7`, `f$8`, onRowClick, onPrimaryClick,
                    onSecondaryClick, modifier, contentPadding, composer, updateChangedFlags)
                unit
            }
            else -> {
                // queryState and colors are cast to non-null types, so both must be set.
                // focusOwner, onActiveChange, interactionSource and placeholderText may be null.
                val queryState = value2 as TextFieldState
                val colors = value4 as SearchBarColors
                val focusOwner = value1 as FocusOwner?
                val onActiveChange = value3 as Function1<*, *>?
                val interactionSource = value5 as MutableInteractionSource?
                val placeholderText = value0 as String?
                val composer = composerArg as GapComposer
                val changed = changedArg as Int
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    val defaults = TabRowDefaults.`INSTANCE$3`
                    val active = `f$7`
                    val leadingIcon: ComposableLambdaImpl?
                    if (firstFlag && active) {
                        composer.startReplaceGroup(601303684)
                        leadingIcon = Expect_jvmKt.rememberComposableLambda(662124668, true,
                            `ElementCallScreenKt$$ExternalSyntheticLambda16`(13, onActiveChange), composer)
                        composer.endReplaceGroup()
                    } else {
                        composer.startReplaceGroup(601398451)
                        composer.endReplaceGroup()
                        leadingIcon = null
                    }
                    val trailingIcon: ComposableLambdaImpl?
                    if (active && queryState.`getValue$foundation`().text.length > 0) {
                        composer.startReplaceGroup(601555249)
                        trailingIcon = Expect_jvmKt.rememberComposableLambda(45704732, true,
                            `RoomSelectNode$$ExternalSyntheticLambda0`(16, queryState), composer)
                        composer.endReplaceGroup()
                    } else if (!active) {
                        composer.startReplaceGroup(602009740)
                        composer.endReplaceGroup()
                        trailingIcon = IconKt.`lambda$1048240709`
                    } else {
                        composer.startReplaceGroup(602333658)
                        composer.endReplaceGroup()
                        trailingIcon = null
                    }
                    val inputFieldColors = colors.inputFieldColors
                    // The onSearch handler is remembered across recompositions. It is rebuilt only
                    // on first use (slot Empty) or when a different focusOwner instance arrives,
                    // so its captured focusOwner stays current.
                    val changedInstance = composer.changedInstance(focusOwner)
                    var remembered = composer.rememberedValue()
                    if (changedInstance || remembered == `Composer$Companion`.Empty) {
                        remembered = `SearchBarKt$$ExternalSyntheticLambda5`(focusOwner, 0)
                        composer.updateRememberedValue(remembered)
                    }
                    val onSearch = remembered as Function1<*, *>
                    // The placeholder is a remembered composable lambda that captures
                    // placeholderText.
                    val placeholder = Expect_jvmKt.rememberComposableLambda(650844936, true,
                        `RoomSelectViewKt$$ExternalSyntheticLambda10`(placeholderText, 17, 0.toByte()), composer)
                    // The field receives the query state, onSearch, the active flag and
                    // onActiveChange, then `f$8` in the enabled position, the placeholder, both
                    // icons, the input colours taken from colors, and interactionSource.
                    defaults.InputField(queryState, onSearch, active, onActiveChange, null, `f$8`, null, placeholder,
                        leadingIcon, trailingIcon, null, null, inputFieldColors, interactionSource, composer, 100663296)
                } else {
                    composer.skipToGroupEnd()
                }
                unit
            }
        }
    }
}
