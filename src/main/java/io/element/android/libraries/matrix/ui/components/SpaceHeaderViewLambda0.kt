/*
 * Emits one of six Compose bodies chosen by classId, acting as a three-argument lambda that takes
 * a scope, the composer and a changed-flags int. Each branch casts first and second to the types
 * it needs, passes number through as an extra integer, and returns Unit. Branches 0 and 3 cache
 * their callbacks in the composer's remembered-value slots and rebuild them only when their inputs
 * change. Branch 1 lays out a header row followed by one row per check. Branches 4 and 5 also read
 * the column scope and fold its change status into the flags before calling a button helper.
 */
package io.element.android.libraries.matrix.ui.components

import androidx.collection.`MutableObjectList$$ExternalSyntheticOutline0`
import androidx.compose.foundation.ImageKtMerged as ImageKt
import androidx.compose.foundation.layout.ColumnScopeInstance
import androidx.compose.foundation.layout.LayoutWeightElement
import androidx.compose.foundation.layout.OffsetKtMerged as OffsetKt
import androidx.compose.foundation.layout.RowKtMerged as RowKt
import androidx.compose.foundation.layout.SizeKtMerged as SizeKt
import androidx.compose.material.`SurfaceKt$$ExternalSyntheticOutline0`
import androidx.compose.runtime.Composer
import androidx.compose.runtime.shouldExecute
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.ComposeUpdater as Updater
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.ZIndexModifierMerged as ZIndexModifierKt
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.node.LayoutNode
import androidx.core.os.BundleCompat
import androidx.core.os.BundleKt

import coil3.decode.DecodeUtilsMerged as DecodeUtils

import com.squareup.moshi.`LinkedHashTreeMap$1`

import io.element.android.compound.theme.ElementTheme
import io.element.android.compound.tokens.generated.TypographyTokens
import io.element.android.features.preferences.impl.about.AboutViewLambda2
import io.element.android.features.preferences.impl.admin.AdminAccent
import io.element.android.features.preferences.impl.admin.AdminDesignKt
import io.element.android.features.preferences.impl.admin.AdminTone
import io.element.android.features.preferences.impl.admin.vpn.AdminVpnViewLambda34
import io.element.android.features.preferences.impl.appearance.AppearanceState
import io.element.android.features.preferences.impl.appearance.AppearanceViewLambda7
import io.element.android.features.preferences.impl.messagetextsize.MessageTextSizeViewKt
import io.element.android.features.preferences.impl.premium.TuBodyPremiumPageKt
import io.element.android.features.roomdetails.impl.RoomDetailsViewLambda49
import io.element.android.features.securebackup.impl.check.SecureBackupCheckKeyState
import io.element.android.features.securebackup.impl.generate.SecureBackupGenerateKeyState
import io.element.android.libraries.designsystem.theme.components.TextKt
import io.element.android.libraries.matrix.api.admin.TuBodyAdminMonitorCheck
import io.element.android.libraries.preferences.api.store.AppearancePreferences

import kotlin.jvm.functions.Function0
import kotlin.jvm.functions.Function1
import kotlin.jvm.functions.Function3
import io.element.android.x.merged.TypesJVMMerged as TypesJVMKt
import kotlin.text.UStringsKt

import org.slf4j.helpers.Util

import ua.tubody.messenger.R

/**
 * Column content lambdas shared by several screens; [classId] selects which content is emitted.
 */
class SpaceHeaderViewLambda0(
    val first: Any?,
    val number: Int,
    val second: Any?,
    val classId: Int,
) : Function3<Any?, Any?, Any?, Any?> {

    /**
     * Takes second before number and reorders them for the primary constructor, so both argument
     * orders build the same instance.
     */
    constructor(first: Any?, second: Any?, number: Int, classId: Int) : this(first, number, second, classId)

    /**
     * Every branch first tests changedArg: when shouldExecute returns false, the branch calls
     * skipToGroupEnd and emits nothing new.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(scope: Any?, composerArg: Any?, changedArg: Any?): Any? {
        // rememberedValue returns this sentinel for a slot that was never filled, so comparing
        // against it detects first composition.
        val policy = Composer.Empty
        // Marks an unchanged scope in branches 4 and 5, while 4 marks a changed one. Either way
        // the 0x6 bits become non-zero.
        val sameFlag = 2
        val numberArg = number
        val unit = Unit
        // Always false, so in branches 4 and 5 only the mask test decides whether to execute.
        val forceExecute = false
        val secondArg = second
        val firstArg = first
        when (classId) {
            0 -> {
                val s = firstArg as String
                val function = secondArg as Function1<*, *>?
                val composer = composerArg as GapComposer
                val intValue = changedArg as Int
                // The second argument is false only when the 0x11 bits equal exactly 16. For
                // example, changed=16 gives false, while changed=17 or changed=0 gives true.
                val shouldExecute = composer.shouldExecute(intValue and 1, (intValue and 0x11) != 16)
                if (shouldExecute) {
                    // With no callback the text is still clickable-wrapped but disabled.
                    val enabled = function != null
                    // Uses non-short-circuit or so both changed calls always run. Each one reads
                    // and updates its own slot, so skipping one would misalign later slots.
                    val changed = composer.changed(function) or composer.changed(s)
                    var value = composer.rememberedValue()
                    // The callback is rebuilt on first composition or when either s or function
                    // differs from the last pass. Otherwise the cached instance is reused.
                    if (changed || value === policy) {
                        value = RoomDetailsViewLambda49(12, s, function)
                        composer.updateRememberedValue(value)
                    }
                    val function1 = value as Function0<Unit>
                    UStringsKt.RoomPreviewDescriptionAtom(
                        s,
                        ImageKt.`clickable_oSLSa3U$default`(Modifier, enabled, null, null, function1, 14),
                        numberArg,
                        composer,
                        0,
                        0,
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                return unit
            }
            1 -> {
                // Branch 1 expects a list of checks and a nullable timestamp in second.
                val list = firstArg as List<TuBodyAdminMonitorCheck>
                val number2 = secondArg as Long?
                val composer = composerArg as GapComposer
                val intValue2 = changedArg as Int
                val arrangement = OffsetKt.Start_2
                val shouldExecute = composer.shouldExecute(intValue2 and 1, (intValue2 and 0x11) != 16)
                val applier = composer.applier
                if (shouldExecute) {
                    val rowMeasurePolicy = RowKt.rowMeasurePolicy(arrangement, Alignment.Companion.CenterVertically, composer, 48)
                    val hashCode = java.lang.Long.hashCode(composer.compositeKeyHashCode)
                    val currentCompositionLocalScope = composer.currentCompositionLocalMap
                    val modifier = Modifier
                    val modifier1 = ZIndexModifierKt.materializeModifier(composer, modifier)
                    // Without an applier no layout node can be created, so invalidApplier is
                    // called and the branch stops by throwing.
                    if (applier == null) {
                        Updater.invalidApplier()
                        throw NullPointerException()
                    }
                    // A new layout node is created while the composer is inserting, and otherwise
                    // the existing node is reused. The measure policy, composition locals, key
                    // hash and modifier are then written in that order.
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(LayoutNode.Constructor)
                    } else {
                        composer.useNode()
                    }
                    Updater.set_impl(composer, rowMeasurePolicy, ComposeUiNode.Companion.SetMeasurePolicy)
                    Updater.set_impl(composer, currentCompositionLocalScope, ComposeUiNode.Companion.SetResolvedCompositionLocals)
                    `SurfaceKt$$ExternalSyntheticOutline0`.m(hashCode, composer, ComposeUiNode.Companion.SetCompositeKeyHash, composer)
                    Updater.set_impl(composer, modifier1, ComposeUiNode.Companion.SetModifier)
                    // The icon is Emerald only when number equals the list size. For example, 5
                    // with 5 checks gives Emerald and 4 with 5 gives Amber. An empty list with
                    // number 0 also gives Emerald.
                    val tone = if (numberArg == list.size) AdminAccent.Emerald else AdminAccent.Amber
                    AdminDesignKt.AdminIconTile__jt2gSs(DecodeUtils.vectorResource(R.drawable.ic_compound_check_circle_solid, composer, 6), tone, null, 30.0f, composer, 3072, 4)
                    OffsetKt.Spacer(composer, SizeKt.width_3ABfNKs(modifier, 10.0f))
                    val title = TypesJVMKt.stringResource(R.string.screen_admin_mon_checks, composer)
                    val fontBodyLgMedium = TypographyTokens.fontBodyLgMedium
                    val textPrimary = ElementTheme.getColors(composer).textPrimary
                    // A weight of 1 with fill makes the title take all leftover width, which
                    // pushes the pill after it to the row's end.
                    TextKt.Text_7emL0lc(title, LayoutWeightElement(1.0f, true), textPrimary, null, null, 0, false, 0, 0, null, fontBodyLgMedium, composer, 0, 0, 2040)
                    // The summary is formatted from number and the list size, in that order.
                    val summary = TypesJVMKt.stringResource(R.string.screen_admin_mon_checks_summary, arrayOf<Any>(Integer.valueOf(numberArg), Integer.valueOf(list.size)), composer)
                    val size = list.size
                    val tone1 = AdminTone.Warn
                    val tone2 = AdminTone.Ok
                    // Uses the same equality test as the icon tone: Ok when they match, Warn
                    // otherwise.
                    AdminDesignKt.AdminStatusPill(summary, if (numberArg == size) tone2 else tone1, null, true, composer, 3072, 4)
                    // Closes the header row so the check rows below are siblings of it, not
                    // children.
                    composer.endNode()
                    // Wraps the loop in its own replace group because the number of emitted rows
                    // varies with the list.
                    composer.startReplaceGroup(-796571433)
                    val comparator = `LinkedHashTreeMap$1`(15)
                    // sortedWith returns a new list, so the caller's list keeps its order.
                    val sortedChecks = list.sortedWith(comparator)
                    for (item in sortedChecks) {
                        // Each row fills the width and gets 2dp of top padding. The remaining
                        // sides keep their defaults.
                        val rowModifier = OffsetKt.`padding_qDBjuR0$default`(SizeKt.fillMaxWidth(modifier, 1.0f), 0.0f, 2.0f, 0.0f, 0.0f, 13)
                        val top = Alignment.Companion.Top
                        val rowMeasurePolicy2 = RowKt.rowMeasurePolicy(arrangement, top, composer, 48)
                        val hashCode2 = java.lang.Long.hashCode(composer.compositeKeyHashCode)
                        val currentCompositionLocalScope2 = composer.currentCompositionLocalMap
                        val modifier2 = ZIndexModifierKt.materializeModifier(composer, rowModifier)
                        composer.startReusableNode()
                        if (composer.inserting) {
                            composer.createNode(LayoutNode.Constructor)
                        } else {
                            composer.useNode()
                        }
                        Updater.set_impl(composer, rowMeasurePolicy2, ComposeUiNode.Companion.SetMeasurePolicy)
                        Updater.set_impl(composer, currentCompositionLocalScope2, ComposeUiNode.Companion.SetResolvedCompositionLocals)
                        `SurfaceKt$$ExternalSyntheticOutline0`.m(hashCode2, composer, ComposeUiNode.Companion.SetCompositeKeyHash, composer)
                        Updater.set_impl(composer, modifier2, ComposeUiNode.Companion.SetModifier)
                        val level = item.level
                        // Matches are exact and case-sensitive: "OK" maps to Ok and "WARN" to
                        // Warn. Any other level, including lowercase or empty, maps to Critical.
                        val status = if (level == "OK") {
                            tone2
                        } else if (level == "WARN") {
                            tone1
                        } else {
                            AdminTone.Critical
                        }
                        // The dot is 10dp with a 3dp top offset, inside a row that aligns its
                        // children to the top.
                        AdminDesignKt.AdminStatusDot_6a0pyJM(status, OffsetKt.`padding_qDBjuR0$default`(modifier, 0.0f, 3.0f, 0.0f, 0.0f, 13), 10.0f, composer, 432, 0)
                        OffsetKt.Spacer(composer, SizeKt.width_3ABfNKs(modifier, 8.0f))
                        // Row text is built from item.name, the " · " separator and item.text.
                        val text = `MutableObjectList$$ExternalSyntheticOutline0`.m(item.name, " · ", item.text)
                        val fontBodyXsRegular = TypographyTokens.fontBodyXsRegular
                        val textColor: Long
                        // Each color branch opens a group with its own key, so the composer can
                        // tell which branch ran when a check's level changes between passes. OK
                        // rows use the secondary color and all others the primary.
                        if (item.level == "OK") {
                            composer.startReplaceGroup(-300453163)
                            textColor = ElementTheme.getColors(composer).textSecondary
                        } else {
                            composer.startReplaceGroup(-300451917)
                            textColor = ElementTheme.getColors(composer).textPrimary
                        }
                        composer.endReplaceGroup()
                        TextKt.Text_7emL0lc(text, null, textColor, null, null, 0, false, 0, 0, null, fontBodyXsRegular, composer, 0, 0, 2042)
                        composer.endNode()
                    }
                    composer.endReplaceGroup()
                    // An empty group with a distinct key is still opened when there is no
                    // timestamp. This keeps the group structure paired with the non-null branch.
                    if (number2 == null) {
                        composer.startReplaceGroup(1076698070)
                        composer.endReplaceGroup()
                    } else {
                        composer.startReplaceGroup(1076698071)
                        val longValue = number2.toLong()
                        // The line shows the label string, then ": ", then the timestamp formatted
                        // by adminFormatTs.
                        val concat = `SurfaceKt$$ExternalSyntheticOutline0`.m(TypesJVMKt.stringResource(R.string.screen_admin_updated_at, composer), ": ", AdminDesignKt.adminFormatTs(longValue))
                        val fontBodyXsRegular2 = TypographyTokens.fontBodyXsRegular
                        TextKt.Text_7emL0lc(concat, null, ElementTheme.getColors(composer).textSecondary, null, null, 0, false, 0, 0, null, fontBodyXsRegular2, composer, 0, 0, 2042)
                        composer.endReplaceGroup()
                    }
                } else {
                    composer.skipToGroupEnd()
                }
                return unit
            }
            2 -> {
                // Branch 2 forwards the preferences, the wallpaper read from the state, and number
                // to AppearancePreview.
                val appearancePreferences = firstArg as AppearancePreferences
                val appearanceState = secondArg as AppearanceState
                val composer = composerArg as GapComposer
                val intValue = changedArg as Int
                val shouldExecute = composer.shouldExecute(intValue and 1, (intValue and 0x11) != 16)
                if (shouldExecute) {
                    Util.AppearancePreview(appearancePreferences, appearanceState.wallpaper, numberArg, composer, 0)
                } else {
                    composer.skipToGroupEnd()
                }
                return unit
            }
            3 -> {
                // Branch 3 expects an appearance state and a MutableState used by the slider
                // callbacks.
                val preferencesState = firstArg as AppearanceState
                val mutableStateBool = secondArg as MutableState<*>
                val composer = composerArg as GapComposer
                val intValue = changedArg as Int
                val shouldExecute = composer.shouldExecute(intValue and 1, (intValue and 0x11) != 16)
                if (shouldExecute) {
                    val wallpaper = preferencesState.wallpaper
                    // changedInstance keys the wallpaper callback on the state object, so a new
                    // state instance rebuilds it.
                    val changedInstance = composer.changedInstance(preferencesState)
                    var value = composer.rememberedValue()
                    if (changedInstance || value === policy) {
                        value = AppearanceViewLambda7(preferencesState, 1)
                        composer.updateRememberedValue(value)
                    }
                    Util.WallpaperPreference(wallpaper, value as Function1<String, Unit>, composer, 0)
                    TuBodyPremiumPageKt.PremiumDivider(0, 1, composer, null)
                    val title2 = TypesJVMKt.stringResource(R.string.screen_settings_message_text_size_title, composer)
                    val titleModifier = OffsetKt.`padding_qDBjuR0$default`(Modifier, 0.0f, 8.0f, 0.0f, 0.0f, 13)
                    val fontBodyLgMedium = TypographyTokens.fontBodyLgMedium
                    TextKt.Text_7emL0lc(title2, titleModifier, ElementTheme.getColors(composer).textPrimary, null, null, 0, false, 0, 0, null, fontBodyLgMedium, composer, 48, 0, 2040)
                    // The slider's change callback depends only on the mutable state, so it is
                    // rebuilt only when that state differs.
                    val changed2 = composer.changed(mutableStateBool)
                    var value2 = composer.rememberedValue()
                    if (changed2 || value2 === policy) {
                        value2 = AdminVpnViewLambda34(29, mutableStateBool)
                        composer.updateRememberedValue(value2)
                    }
                    val function5 = value2 as Function1<Float, Unit>
                    // The second callback captures both the mutable state and the appearance
                    // state. Both checks run unconditionally, and a change in either rebuilds it.
                    val changed3 = composer.changed(mutableStateBool)
                    val changedInstance2 = composer.changedInstance(preferencesState)
                    var value3 = composer.rememberedValue()
                    if (changed3 or changedInstance2 || value3 === policy) {
                        value3 = AboutViewLambda2(12, mutableStateBool, preferencesState)
                        composer.updateRememberedValue(value3)
                    }
                    // number is passed as the slider's first argument, alongside the two cached
                    // callbacks.
                    MessageTextSizeViewKt.MessageTextSizeSlider(numberArg, function5, value3 as Function0<Unit>, composer, 0)
                } else {
                    composer.skipToGroupEnd()
                }
                return unit
            }
            4 -> {
                val checkKeyState = firstArg as SecureBackupCheckKeyState
                val function8 = secondArg as Function0<Unit>
                // Branches 4 and 5 also read the column scope, so its change status must be part
                // of the flags.
                val instance = scope as ColumnScopeInstance
                val composer = composerArg as GapComposer
                var intValue3 = changedArg as Int
                // When the 0x6 bits are zero the caller gave no status for the scope.
                // composer.changed then fills in 4 for changed or 2 for unchanged.
                if ((intValue3 and 6) == 0) {
                    intValue3 = intValue3 or if (composer.changed(instance)) 4 else sameFlag
                }
                // Skipping is allowed only when the 0x13 bits equal 18. For example, changed=16
                // with an unchanged scope becomes 18 and may skip, while changed=0 becomes 2 and
                // runs.
                val shouldExecute = composer.shouldExecute(intValue3 and 1, (intValue3 and 0x13) != 18 || forceExecute)
                if (shouldExecute) {
                    // Only the scope's bits (0xe) are forwarded to Buttons, along with the state,
                    // number and callback.
                    BundleCompat.Buttons(instance, checkKeyState, numberArg, function8, composer, intValue3 and 0xe)
                } else {
                    composer.skipToGroupEnd()
                }
                return unit
            }
            else -> {
                // Any classId other than 0 to 4 lands here, including negative values. The same
                // scope-flag handling as branch 4 applies, but for the generate-key state.
                val generateKeyState = firstArg as SecureBackupGenerateKeyState
                val function9 = secondArg as Function0<Unit>
                val instance = scope as ColumnScopeInstance
                val composer = composerArg as GapComposer
                var intValue4 = changedArg as Int
                if ((intValue4 and 6) == 0) {
                    intValue4 = intValue4 or if (composer.changed(instance)) 4 else sameFlag
                }
                val shouldExecute = composer.shouldExecute(intValue4 and 1, (intValue4 and 0x13) != 18 || forceExecute)
                if (shouldExecute) {
                    BundleKt.Buttons(instance, generateKeyState, numberArg, function9, composer, intValue4 and 0xe)
                } else {
                    composer.skipToGroupEnd()
                }
                return unit
            }
        }
    }
}
