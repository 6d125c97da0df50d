/*
 * Keeps all fourteen arguments of one AdminTextField call and repeats the call against the
 * composer handed to invoke. The parameters need two changed words, f$11 and f$12, plus one
 * defaults word. invoke recomputes both changed words before the call and passes everything else
 * as captured.
 */
package io.element.android.features.preferences.impl.admin

import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.ComposeUpdater as Updater
import androidx.compose.ui.Modifier

// Recomposition restart lambda: calls AdminTextField again with the captured arguments.
class AdminDesignKtExternalSyntheticLambda20 : Function2<Any?, Any?, Any?> {
    @JvmField val `f$0`: String?
    @JvmField val `f$1`: Function1<*, *>?
    @JvmField val `f$2`: String?
    @JvmField val `f$3`: Modifier?
    @JvmField val `f$4`: String?
    @JvmField val `f$5`: Boolean
    @JvmField val `f$6`: Boolean
    @JvmField val `f$7`: Boolean
    @JvmField val `f$8`: Boolean
    /**
     * Plain Int argument of AdminTextField, passed through untouched rather than treated as a flag
     * word.
     */
    @JvmField val `f$9`: Int
    @JvmField val `f$10`: String?
    @JvmField val `f$11`: Int
    /**
     * Second changed word; unlike f$11, it goes through updateChangedFlags without the lowest bit
     * being set, so only the first word gets the or 1.
     */
    @JvmField val `f$12`: Int
    @JvmField val `f$13`: Int

    constructor(text: String?, function: Function1<*, *>?, text1: String?, modifier: Modifier?,
            text2: String?, flag1: Boolean, flag2: Boolean, flag3: Boolean, flag4: Boolean, number: Int, text3: String?,
            changed: Int, changed1: Int, defaults: Int) {
        `f$0` = text
        `f$1` = function
        `f$2` = text1
        `f$3` = modifier
        `f$4` = text2
        `f$5` = flag1
        `f$6` = flag2
        `f$7` = flag3
        `f$8` = flag4
        `f$9` = number
        `f$10` = text3
        `f$11` = changed
        `f$12` = changed1
        `f$13` = defaults
    }

    override fun invoke(composerArg: Any?, changedArg: Any?): Any? {
        val composer = composerArg as GapComposer?
        val updateChangedFlags = Updater.updateChangedFlags(`f$11` or 1)
        val updateChangedFlags1 = Updater.updateChangedFlags(`f$12`)
        AdminDesignKt.AdminTextField(`f$0`, `f$1`, `f$2`, `f$3`, `f$4`, `f$5`, `f$6`, `f$7`, `f$8`, `f$9`, `f$10`, composer,
                updateChangedFlags, updateChangedFlags1, `f$13`)
        return Unit
    }
}
