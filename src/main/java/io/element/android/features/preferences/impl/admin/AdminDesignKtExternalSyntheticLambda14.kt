/*
 * Replays AdminSectionLabel or PremiumSectionTitle, each of which takes two strings and a
 * modifier. Both constructors store into the same fields but take their parameters in different
 * orders. invoke passes the recomputed flags and the defaults word first, then the composer and
 * the stored values.
 */
package io.element.android.features.preferences.impl.admin

import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.ComposeUpdater as Updater
import androidx.compose.ui.Modifier
import io.element.android.features.preferences.impl.premium.TuBodyPremiumPageKt

// Shared recomposition restart lambda; `$r8$classId` selects which composable is called again.
class AdminDesignKtExternalSyntheticLambda14 : Function2<Any?, Any?, Any?> {
    @JvmField val `$r8$classId`: Int
    @JvmField val `f$0`: String?
    @JvmField val `f$1`: Modifier?
    @JvmField val `f$2`: String?
    @JvmField val `f$3`: Int
    @JvmField val `f$4`: Int

    /**
     * Takes the modifier between the two strings, while the PremiumSectionTitle constructor takes
     * it last; both still fill f$0, f$1 and f$2 the same way.
     */
    constructor(text: String?, modifier: Modifier?, text1: String?, changed: Int, defaults: Int) {
        `$r8$classId` = 0
        `f$0` = text
        `f$1` = modifier
        `f$2` = text1
        `f$3` = changed
        `f$4` = defaults
    }

    override fun invoke(composerArg: Any?, changedArg: Any?): Any? {
        val classId = `$r8$classId`
        val unit = Unit
        val changed = `f$3`
        when (classId) {
            0 -> {
                val composer = composerArg as GapComposer?
                AdminDesignKt.AdminSectionLabel(Updater.updateChangedFlags(changed or 1), `f$4`, composer, `f$1`, `f$0`, `f$2`)
                return unit
            }
            else -> {
                val composer = composerArg as GapComposer?
                TuBodyPremiumPageKt.PremiumSectionTitle(Updater.updateChangedFlags(changed or 1), `f$4`, composer, `f$1`, `f$0`,
                        `f$2`)
                return unit
            }
        }
    }

    constructor(text: String?, text1: String?, modifier: Modifier?, changed: Int, defaults: Int) {
        `$r8$classId` = 1
        `f$0` = text
        `f$2` = text1
        `f$1` = modifier
        `f$3` = changed
        `f$4` = defaults
    }
}
