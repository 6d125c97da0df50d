/*
 * Models the redeem lifecycle the screen shows; only Success and Failure add a result card.
 */
package io.element.android.features.preferences.impl.rewards

import io.element.android.libraries.matrix.api.rewards.TuBodyRedeemResult

/** Per-redeem status surfaced in the screen body. */
sealed interface PromoRedeemStatus {
    data object Idle : PromoRedeemStatus
    /**
     * While Loading, the keyboard action sends no Redeem.
     */
    data object Loading : PromoRedeemStatus
    data class Success(val result: TuBodyRedeemResult) : PromoRedeemStatus
    data class Failure(val error: PromoCodeError) : PromoRedeemStatus
}
