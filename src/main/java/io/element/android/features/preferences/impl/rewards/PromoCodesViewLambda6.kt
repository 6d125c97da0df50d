/*
 * Draws the result card under the redeem card, picking the success or error card by kind, and
 * skips when the composer reports nothing changed.
 */
package io.element.android.features.preferences.impl.rewards

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import io.element.android.features.preferences.impl.rewards.PromoCodesViewKt.ErrorCard
import io.element.android.features.preferences.impl.rewards.PromoCodesViewKt.SuccessCard

/**
 * List item for a finished redeem: kind 0 shows the success card, any other value the error card.
 */
class PromoCodesViewLambda6(
    @JvmField
    val status: PromoRedeemStatus,
    @JvmField
    val kind: Int,
) : Function3<LazyItemScope, Composer, Int, Unit>
{
    override fun invoke(p1: LazyItemScope, p2: Composer, p3: Int): Unit
    {
        when (kind) {
            0 -> {
                if (p2.shouldExecute((p3 and 0x11) != 16, p3 and 0b0001)) {
                    // The cast holds because PromoCodesViewLambda4 builds kind 0 only for a
                    // Success status; any other status here would throw ClassCastException.
                    SuccessCard((status as PromoRedeemStatus.Success).result, p2, 0)
                } else {
                    p2.skipToGroupEnd()
                }
            }
            else -> {
                if (p2.shouldExecute((p3 and 0x11) != 16, p3 and 0b0001)) {
                    // Likewise, kind 1 is built only for a Failure status.
                    ErrorCard((status as PromoRedeemStatus.Failure).error, p2, 0)
                } else {
                    p2.skipToGroupEnd()
                }
            }
        }
        return
    }
}
