/*
 * Repeats a call to SelectionHandle_wLIcFTc with the offset provider, two booleans, the text
 * direction, a Long, a Float and the modifier it captured. invoke ignores its second argument. It
 * sets the lowest bit of the captured flags f$7, which is the bit the other handle lambdas test
 * with changed and 1, passes the result through updateChangedFlags, and forwards f$8 unchanged.
 */
package androidx.compose.foundation.text.selection

import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.ComposeUpdater as Updater
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.ResolvedTextDirection
import coil3.decode.DecodeUtilsMerged as DecodeUtils

internal class `AndroidSelectionHandles_androidKt$$ExternalSyntheticLambda3`(
    @JvmField val `f$0`: OffsetProvider,
    @JvmField val `f$1`: Boolean,
    @JvmField val `f$2`: ResolvedTextDirection,
    @JvmField val `f$3`: Boolean,
    @JvmField val `f$4`: Long,
    @JvmField val `f$5`: Float,
    @JvmField val `f$6`: Modifier,
    @JvmField val `f$7`: Int,
    @JvmField val `f$8`: Int
) : Function2<Any?, Any?, Any?> {

    override fun invoke(p1: Any?, p2: Any?): Any? {
        val composer = p1 as GapComposer
        val updateChangedFlags = Updater.updateChangedFlags(this.`f$7` or 1)
        DecodeUtils.SelectionHandle_wLIcFTc(this.`f$0`, this.`f$1`, this.`f$2`, this.`f$3`, this.`f$4`, this.`f$5`, this.`f$6`, composer, updateChangedFlags, this.`f$8`)
        return Unit
    }
}
