/*
 * Repeats one of two composable calls using the captured modifier, callback, boolean and flags.
 * Variant 0 calls SelectionHandleIcon and treats the boolean as rightAligned, and variant 1 calls
 * PasswordVisibilityToggle and treats it as visible. Both set the lowest bit of the captured
 * flags, pass them through updateChangedFlags, and ignore the second argument of invoke.
 */
package androidx.compose.foundation.text.selection

import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.ComposeUpdater as Updater
import androidx.compose.ui.Modifier
import coil3.decode.DecodeUtilsMerged as DecodeUtils
import io.element.android.libraries.designsystem.theme.components.IconKt

class `AndroidSelectionHandles_androidKt$$ExternalSyntheticLambda7` : Function2<Any?, Any?, Any?> {
    @JvmField val `$r8$classId`: Int
    @JvmField val `f$0`: Modifier
    @JvmField val `f$1`: Function0<Unit>
    @JvmField val `f$2`: Boolean
    @JvmField val `f$3`: Int

    constructor(modifier: Modifier, function0: Function0<Unit>, rightAligned: Boolean, changed: Int) {
        this.`$r8$classId` = 0
        this.`f$0` = modifier
        this.`f$1` = function0
        this.`f$2` = rightAligned
        this.`f$3` = changed
    }

    /**
     * Stores the same types in the same slots as the first constructor, so invoke forwards f$0
     * through f$3 the same way and only the called function differs.
     */
    constructor(visible: Boolean, function0: Function0<Unit>, modifier: Modifier, changed: Int) {
        this.`$r8$classId` = 1
        this.`f$2` = visible
        this.`f$1` = function0
        this.`f$0` = modifier
        this.`f$3` = changed
    }

    override fun invoke(p1: Any?, p2: Any?): Any? {
        val composer = p1 as GapComposer
        when (this.`$r8$classId`) {
            0 -> {
                DecodeUtils.SelectionHandleIcon(Updater.updateChangedFlags(this.`f$3` or 1), composer, this.`f$0`, this.`f$1`, this.`f$2`)
                return Unit
            }
            else -> {
                IconKt.PasswordVisibilityToggle(Updater.updateChangedFlags(this.`f$3` or 1), composer, this.`f$0`, this.`f$1`, this.`f$2`)
                return Unit
            }
        }
    }
}
