/*
 * Wraps either an AdminDesignKt.AdminSwitch call or a JavaTools.DigitView call as a two-argument
 * function for the composer. Each call takes two Booleans and one captured object. `$r8$classId` 0
 * is a content lambda that first checks whether it must run. Id 1 re-runs AdminSwitch with mask 1,
 * and any other id re-runs DigitView with mask 1. `f$1` holds either the Boolean callback or the
 * Digit, so its cast depends on the id.
 */
package io.element.android.features.preferences.impl.admin

import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.shouldExecute
import androidx.compose.runtime.ComposeUpdater as Updater
import com.jsyn.util.JavaTools
import io.element.android.features.linknewdevice.impl.screens.number.model.Digit

class AdminDesignKtExternalSyntheticLambda34 private constructor(
    @JvmField val `$r8$classId`: Int,
    @JvmField val `f$0`: Boolean,
    @JvmField val `f$1`: Any,
    @JvmField val `f$2`: Boolean
) : Function2<Any?, Any?, Any?> {

    /**
     * The `changed` value is not stored, and branch 2 always uses the fixed mask.
     */
    constructor(digit: Digit, firstFlag: Boolean, secondFlag: Boolean, changed: Int) :
        this(2, firstFlag, digit, secondFlag)

    /**
     * Same fields as the next constructor but with id 0, where the second invoke argument is read
     * as an Int.
     */
    constructor(function: (Boolean) -> Unit, checked: Boolean, enabled: Boolean) :
        this(0, checked, function, enabled)

    constructor(checked: Boolean, function: (Boolean) -> Unit, enabled: Boolean, changed: Int) :
        this(1, checked, function, enabled)

    override fun invoke(composerArg: Any?, changedArg: Any?): Any {
        val classId = `$r8$classId`
        val unit = Unit
        val secondFlag = `f$2`
        val firstFlag = `f$0`
        val captured = `f$1`
        when (classId) {
            0 -> {
                @Suppress("UNCHECKED_CAST")
                val function = captured as (Boolean) -> Unit
                val composer = composerArg as GapComposer
                val intValue = changedArg as Int
                // The low two bits of the incoming Int feed shouldExecute: bit 0, and whether
                // those bits differ from 2 (for 3 both hold, for 2 neither does). When
                // shouldExecute returns false, the group is skipped instead of composing the
                // switch with mask 0.
                if (composer.shouldExecute(intValue and 1, (intValue and 3) != 2)) {
                    AdminDesignKt.AdminSwitch(firstFlag, function, secondFlag, composer, 0)
                } else {
                    composer.skipToGroupEnd()
                }
                return unit
            }

            1 -> {
                @Suppress("UNCHECKED_CAST")
                val function = captured as (Boolean) -> Unit
                val composer = composerArg as GapComposer
                AdminDesignKt.AdminSwitch(
                    firstFlag,
                    function,
                    secondFlag,
                    composer,
                    Updater.updateChangedFlags(1)
                )
                return unit
            }

            else -> {
                val digit = captured as Digit
                val composer = composerArg as GapComposer
                JavaTools.DigitView(digit, firstFlag, secondFlag, composer, Updater.updateChangedFlags(1))
                return unit
            }
        }
    }
}
