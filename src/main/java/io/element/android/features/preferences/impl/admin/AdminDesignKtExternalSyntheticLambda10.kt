/*
 * One class serves two restart calls, AdminCard and TuBodyVerifiedBadge, and the constructor that
 * was used decides which one runs. Each constructor writes $r8$classId plus eight shared fields.
 * The slots f$3 and f$5 hold values of different types depending on the case. invoke reads the
 * slots, casts them to the types its branch expects, and replays the call with the lowest changed
 * bit set.
 */
package io.element.android.features.preferences.impl.admin

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.ComposeUpdater as Updater
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.ui.Modifier
import io.element.android.libraries.designsystem.components.tubody.TuBodyBadgeStyle
import okio.OkioJvmMerged as Okio__JvmOkioKt

// Shared recomposition restart lambda; `$r8$classId` selects which composable is called again.
internal class AdminDesignKtExternalSyntheticLambda10 : Function2<Any?, Any?, Any?> {
    /**
     * The AdminCard constructor sets this to 0 and the TuBodyVerifiedBadge constructor sets it to
     * 1; nothing changes it later, so each branch sees the types its own constructor stored.
     */
    @JvmField val `$r8$classId`: Int
    @JvmField val `f$0`: Modifier?
    @JvmField val `f$4`: Float
    /**
     * Holds PaddingValues for AdminCard and the badge text for TuBodyVerifiedBadge; f$5 likewise
     * holds either a ComposableLambdaImpl or a TuBodyBadgeStyle.
     */
    @JvmField val `f$3`: Any?
    @JvmField val `f$1`: Function0<*>?
    @JvmField val `f$5`: Any?
    @JvmField val `f$2`: Boolean
    @JvmField val `f$6`: Int
    @JvmField val `f$7`: Int

    constructor(modifier: Modifier?, floatValue: Float, text: String?, function: Function0<*>?,
            style: TuBodyBadgeStyle?, flag: Boolean, changed: Int, defaults: Int) {
        `$r8$classId` = 1
        `f$0` = modifier
        `f$4` = floatValue
        `f$3` = text
        `f$1` = function
        `f$5` = style
        `f$2` = flag
        `f$6` = changed
        `f$7` = defaults
    }

    override fun invoke(composerArg: Any?, changedArg: Any?): Any? {
        val classId = `$r8$classId`
        val unit = Unit
        val changed = `f$6`
        val captured5 = `f$5`
        val captured3 = `f$3`
        // Only 0 selects AdminCard and every other value falls to the badge branch; the only other
        // value either constructor writes is 1.
        when (classId) {
            0 -> {
                val values = captured3 as PaddingValues?
                val impl = captured5 as ComposableLambdaImpl?
                val composer = composerArg as GapComposer?
                val updateChangedFlags = Updater.updateChangedFlags(changed or 1)
                AdminDesignKt.AdminCard_WH_ejsw(`f$0`, `f$1`, `f$2`, values, `f$4`, impl, composer, updateChangedFlags, `f$7`)
                return unit
            }
            else -> {
                val text = captured3 as String?
                val style = captured5 as TuBodyBadgeStyle?
                val composer = composerArg as GapComposer?
                val updateChangedFlags = Updater.updateChangedFlags(changed or 1)
                // The badge call takes the modifier and Float first, then the text, callback,
                // style and flag, so the shared fields appear in a different order than in the
                // AdminCard call.
                Okio__JvmOkioKt.TuBodyVerifiedBadge_RfXq3Jk(`f$0`, `f$4`, text, `f$1`, style, `f$2`, composer,
                        updateChangedFlags, `f$7`)
                return unit
            }
        }
    }

    constructor(modifier: Modifier?, function: Function0<*>?, flag: Boolean,
            values: PaddingValues?, floatValue: Float, impl: ComposableLambdaImpl?, changed: Int, defaults: Int) {
        `$r8$classId` = 0
        `f$0` = modifier
        `f$1` = function
        `f$2` = flag
        `f$3` = values
        `f$4` = floatValue
        `f$5` = impl
        `f$6` = changed
        `f$7` = defaults
    }
}
