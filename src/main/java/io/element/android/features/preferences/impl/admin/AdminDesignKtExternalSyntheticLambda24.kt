/*
 * Replays either AdminStatusDot or EqualWidthColumn, both of which take a modifier, a Float and
 * the changed and defaults words. The one argument that differs, an AdminTone or a
 * ComposableLambdaImpl, sits in the untyped f$0. $r8$classId tells invoke which cast and which
 * call to use. The lowest changed bit is set before either call.
 */
package io.element.android.features.preferences.impl.admin

import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.ComposeUpdater as Updater
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.ui.Modifier
import io.element.android.libraries.designsystem.components.BadgeKt

// Shared recomposition restart lambda; `$r8$classId` selects which composable is called again.
class AdminDesignKtExternalSyntheticLambda24 : Function2<Any?, Any?, Any?> {
    /**
     * The internal EqualWidthColumn constructor sets this to 1 and the AdminStatusDot constructor
     * sets it to 0.
     */
    @JvmField val `$r8$classId`: Int
    @JvmField val `f$1`: Modifier?
    @JvmField val `f$2`: Float
    @JvmField val `f$0`: Any?
    @JvmField val `f$3`: Int
    @JvmField val `f$4`: Int

    internal constructor(modifier: Modifier?, floatValue: Float, impl: ComposableLambdaImpl?, changed: Int,
            defaults: Int) {
        `$r8$classId` = 1
        `f$1` = modifier
        `f$2` = floatValue
        `f$0` = impl
        `f$3` = changed
        `f$4` = defaults
    }

    override fun invoke(composerArg: Any?, changedArg: Any?): Any? {
        val classId = `$r8$classId`
        val unit = Unit
        val changed = `f$3`
        val captured0 = `f$0`
        // Only 0 means AdminStatusDot; any other value is treated as EqualWidthColumn, and the
        // constructors only ever write 0 or 1.
        when (classId) {
            0 -> {
                val tone = captured0 as AdminTone?
                val composer = composerArg as GapComposer?
                val updateChangedFlags = Updater.updateChangedFlags(changed or 1)
                AdminDesignKt.AdminStatusDot_6a0pyJM(tone, `f$1`, `f$2`, composer, updateChangedFlags, `f$4`)
                return unit
            }
            else -> {
                val impl = captured0 as ComposableLambdaImpl?
                val composer = composerArg as GapComposer?
                val updateChangedFlags = Updater.updateChangedFlags(changed or 1)
                // Same modifier, Float, flags and defaults as the status dot branch; only the
                // content lambda differs.
                BadgeKt.EqualWidthColumn_uFdPcIQ(`f$1`, `f$2`, impl, composer, updateChangedFlags, `f$4`)
                return unit
            }
        }
    }

    constructor(tone: AdminTone?, modifier: Modifier?, floatValue: Float, changed: Int, defaults: Int) {
        `$r8$classId` = 0
        `f$0` = tone
        `f$1` = modifier
        `f$2` = floatValue
        `f$3` = changed
        `f$4` = defaults
    }
}
