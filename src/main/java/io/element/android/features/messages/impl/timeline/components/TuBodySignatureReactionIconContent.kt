/*
 * Forwards its captured key, size, animation flag, modifier and flags to
 * TuBodySignatureReactionIcon, so the icon can be redrawn later with the same arguments.
 */
package io.element.android.features.messages.impl.timeline.components

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp

/** Restarts [TuBodySignatureReactionIcon] with its captured arguments on recomposition. */
private class TuBodySignatureReactionIconContent(
    private val key: String,
    private val size: Dp,
    private val isAnimating: Boolean,
    private val modifier: Modifier,
    private val changedFlags: Int,
) : Function2<Composer?, Int, Unit> {
    override fun invoke(composer: Composer?, force: Int) {
        // Before passing on the captured changed flags, this sets their lowest bit by OR-ing in 1,
        // then hands the result to updateChangedFlags.
        TuBodySignatureReactionIcon(
            key,
            size,
            isAnimating,
            modifier,
            composer,
            updateChangedFlags(changedFlags or 1),
        )
    }
}
