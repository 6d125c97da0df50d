/*
 * Draws two composable pieces for the redeem card, picked by which constructor built it: a clear
 * button that sends ClearCode through PromoCodesViewLambda15, or the redeem card itself.
 */
package io.element.android.features.preferences.impl.rewards

import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposeUpdater

/**
 * Kind 0 draws the button that clears the entered code, kind 1 recomposes the redeem card.
 */
class PromoCodesViewLambda13 private constructor(
    @JvmField
    val kind: Int,
    @JvmField
    val state: PromoCodesState,
) : Function2<Composer, Int, Unit>
{
    constructor(state: PromoCodesState) : this(0, state)

    /**
     * The Int argument is ignored; only this overload's choice of kind 1 matters.
     */
    constructor(state: PromoCodesState, @Suppress("UNUSED_PARAMETER") unused: Int) : this(1, state)

    override fun invoke(p1: Composer, p2: Int): Unit
    {
        when (kind) {
            0 -> {
                if (p1.shouldExecute((p2 and 0b0011) != 0b0010, p2 and 0b0001)) {
                    val changed = p1.changed(state)
                    var onClear = p1.rememberedValue()
                    // The clear callback is cached in the composer and rebuilt only when state
                    // changes or nothing is stored yet.
                    if (changed || onClear == Composer.Empty) {
                        onClear = PromoCodesViewLambda15(state, 2)
                        p1.updateRememberedValue(onClear)
                    }
                    @Suppress("UNCHECKED_CAST")
                    ComposeUpdater.call(p1) { PromoClearIcon(onClear as () -> Unit) }
                } else {
                    p1.skipToGroupEnd()
                }
            }
            else -> {
                // Kind 1 has no skip check, so it calls RedeemCard every time it is invoked.
                ComposeUpdater.call(p1) { RedeemCard(state) }
            }
        }
        return
    }
}
