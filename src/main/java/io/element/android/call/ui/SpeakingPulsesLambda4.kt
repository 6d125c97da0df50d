/*
 * Recomposes Pulses with the captured flag, radii and changed flags.
 */
package io.element.android.call.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.unit.Dp

/** Recomposes [Pulses] with the captured arguments. */
internal class SpeakingPulsesLambda4(
    private val flag: Boolean,
    private val startRadius: Dp,
    private val endRadius: Dp,
    private val changed: Int,
) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changedFlags: Int) {
        // The captured changed value has its low bit ORed in before going through
        // updateChangedFlags.
        Pulses(this.flag, this.startRadius, this.endRadius, composer, updateChangedFlags(this.changed or 1))
    }
}
