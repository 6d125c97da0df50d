/*
 * Captures every argument of one AdminSecondaryButton call in immutable fields so invoke can
 * repeat that call with a new composer. Only the changed flags are recomputed. The text, the
 * Function0, the modifier, the icon, the Long, both Booleans and the defaults mask all pass
 * through exactly as they were captured.
 */
package io.element.android.features.preferences.impl.admin

import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.ComposeUpdater as Updater
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector

// Recomposition restart lambda: calls AdminSecondaryButton again with the captured arguments.
class AdminDesignKtExternalSyntheticLambda1 : Function2<Any?, Any?, Any?> {
    @JvmField val `f$0`: String?
    @JvmField val `f$1`: Function0<*>?
    @JvmField val `f$2`: Modifier?
    @JvmField val `f$3`: ImageVector?
    @JvmField val `f$4`: Long
    @JvmField val `f$5`: Boolean
    @JvmField val `f$6`: Boolean
    /**
     * Changed word from the captured call; invoke ORs in 1 before calling updateChangedFlags, so 4
     * becomes 5 and 5 stays 5.
     */
    @JvmField val `f$7`: Int
    @JvmField val `f$8`: Int

    constructor(text: String?, function: Function0<*>?, modifier: Modifier?, vector: ImageVector?,
            longValue: Long, flag: Boolean, otherFlag: Boolean, changed: Int, defaults: Int) {
        `f$0` = text
        `f$1` = function
        `f$2` = modifier
        `f$3` = vector
        `f$4` = longValue
        `f$5` = flag
        `f$6` = otherFlag
        `f$7` = changed
        `f$8` = defaults
    }

    override fun invoke(composerArg: Any?, changedArg: Any?): Any? {
        val composer = composerArg as GapComposer?
        val updateChangedFlags = Updater.updateChangedFlags(`f$7` or 1)
        // Arguments go in constructor order, with the composer and the recomputed flags placed
        // just before the defaults mask.
        AdminDesignKt.AdminSecondaryButton_3f6hBDE(`f$0`, `f$1`, `f$2`, `f$3`, `f$4`, `f$5`, `f$6`, composer, updateChangedFlags, `f$8`)
        return Unit
    }
}
