package androidx.compose.foundation.text.selection

import androidx.compose.ui.geometry.isSpecified

/**
 * The selection handle icon's `iconVisible` callback, remembered by the handle body
 * (`...ExternalSyntheticLambda4`): the icon shows while the handle's position is specified. Both
 * ids (0: inside the touch-target row, 1: without it) give the same answer.
 */
internal class `AndroidSelectionHandles_androidKt$$ExternalSyntheticLambda5`(
    @JvmField val `f$0`: OffsetProvider,
    @JvmField val `$r8$classId`: Int,
) : Function0<Boolean> {
    override fun invoke(): Boolean = `f$0`.provide().isSpecified
}
