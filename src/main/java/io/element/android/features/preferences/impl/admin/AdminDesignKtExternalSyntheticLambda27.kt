/*
 * Stores the ten arguments of one AdminNavRow call and replays them against the composer given to
 * invoke. These include an icon, an accent, two strings, a Function0, a Long and a two-argument
 * function.
 */
package io.element.android.features.preferences.impl.admin

import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.ComposeUpdater as Updater
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector

// Recomposition restart lambda: calls AdminNavRow again with the captured arguments.
class AdminDesignKtExternalSyntheticLambda27 : Function2<Any?, Any?, Any?> {
    @JvmField val `f$0`: ImageVector?
    @JvmField val `f$1`: AdminAccent?
    @JvmField val `f$2`: String?
    @JvmField val `f$3`: Modifier?
    @JvmField val `f$4`: String?
    @JvmField val `f$5`: Function0<*>?
    @JvmField val `f$6`: Long
    /**
     * Two-argument function passed through unchanged as AdminNavRow's eighth parameter, right
     * after the Long.
     */
    @JvmField val `f$7`: Function2<*, *, *>?
    @JvmField val `f$8`: Int
    @JvmField val `f$9`: Int

    constructor(vector: ImageVector?, accent: AdminAccent?, text: String?, modifier: Modifier?,
            text1: String?, function: Function0<*>?, longValue: Long, function1: Function2<*, *, *>?, changed: Int, defaults: Int) {
        `f$0` = vector
        `f$1` = accent
        `f$2` = text
        `f$3` = modifier
        `f$4` = text1
        `f$5` = function
        `f$6` = longValue
        `f$7` = function1
        `f$8` = changed
        `f$9` = defaults
    }

    override fun invoke(composerArg: Any?, changedArg: Any?): Any? {
        val composer = composerArg as GapComposer?
        val updateChangedFlags = Updater.updateChangedFlags(`f$8` or 1)
        // Only the changed word is recomputed, with its lowest bit set, so 8 becomes 9; the
        // defaults word f$9 goes in last as captured.
        AdminDesignKt.AdminNavRow_3csKH6Y(`f$0`, `f$1`, `f$2`, `f$3`, `f$4`, `f$5`, `f$6`, `f$7`, composer, updateChangedFlags, `f$9`)
        return Unit
    }
}
