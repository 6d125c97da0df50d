/*
 * Holds the three strings, modifier, Float and accent of one AdminUserAvatar call, along with its
 * changed and defaults words. invoke replays them in constructor order against the composer it is
 * given.
 */
package io.element.android.features.preferences.impl.admin

import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.ComposeUpdater as Updater
import androidx.compose.ui.Modifier

// Recomposition restart lambda: calls AdminUserAvatar again with the captured arguments.
class AdminDesignKtExternalSyntheticLambda26 : Function2<Any?, Any?, Any?> {
    @JvmField val `f$0`: String?
    @JvmField val `f$1`: String?
    @JvmField val `f$2`: String?
    @JvmField val `f$3`: Modifier?
    @JvmField val `f$4`: Float
    @JvmField val `f$5`: AdminAccent?
    @JvmField val `f$6`: Int
    @JvmField val `f$7`: Int

    constructor(text: String?, text1: String?, text2: String?, modifier: Modifier?, floatValue: Float,
            accent: AdminAccent?, changed: Int, defaults: Int) {
        `f$0` = text
        `f$1` = text1
        `f$2` = text2
        `f$3` = modifier
        `f$4` = floatValue
        `f$5` = accent
        `f$6` = changed
        `f$7` = defaults
    }

    /**
     * Flags come from the captured f$6 with its lowest bit set, so 2 becomes 3; f$7 is passed
     * through unchanged.
     */
    override fun invoke(composerArg: Any?, changedArg: Any?): Any? {
        val composer = composerArg as GapComposer?
        val updateChangedFlags = Updater.updateChangedFlags(`f$6` or 1)
        AdminDesignKt.AdminUserAvatar_WH_ejsw(`f$0`, `f$1`, `f$2`, `f$3`, `f$4`, `f$5`, composer, updateChangedFlags, `f$7`)
        return Unit
    }
}
