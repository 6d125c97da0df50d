package io.element.android.features.preferences.impl.rewards

import io.element.android.libraries.matrix.api.rewards.TuBodyRedeemResult
import io.element.android.libraries.matrix.api.rewards.`TuBodyRewardsException$PromoAlreadyOwned`
import io.element.android.libraries.matrix.api.rewards.`TuBodyRewardsException$PromoAlreadyUsed`
import io.element.android.libraries.matrix.api.rewards.`TuBodyRewardsException$PromoDisabled`
import io.element.android.libraries.matrix.api.rewards.`TuBodyRewardsException$PromoExpired`
import io.element.android.libraries.matrix.api.rewards.`TuBodyRewardsException$PromoLimitReached`
import io.element.android.libraries.matrix.api.rewards.`TuBodyRewardsException$PromoNotFound`
import io.element.android.libraries.matrix.api.rewards.`TuBodyRewardsException$PromoWrongAccount`
import io.element.android.libraries.matrix.api.rewards.`TuBodyRewardsException$RateLimited`

/** True when the code granted at least one reward (not only rewards the user already owned). */
val TuBodyRedeemResult.applied: Boolean
    get() = !rewards.isNullOrEmpty()

/** The status card of a redemption the service accepted. */
fun TuBodyRedeemResult.toStatus(): PromoRedeemStatus = PromoRedeemStatus.Success(this)

/**
 * The status card of a failed redemption: the service's reason when it gave one, else a
 * connection failure.
 */
fun Throwable.toFailedStatus(): PromoRedeemStatus = PromoRedeemStatus.Failure(
    when (this) {
        is `TuBodyRewardsException$PromoNotFound` -> PromoCodeError.NOT_FOUND
        is `TuBodyRewardsException$PromoExpired` -> PromoCodeError.EXPIRED
        is `TuBodyRewardsException$PromoDisabled` -> PromoCodeError.DISABLED
        is `TuBodyRewardsException$PromoAlreadyUsed` -> PromoCodeError.ALREADY_USED
        is `TuBodyRewardsException$PromoLimitReached` -> PromoCodeError.LIMIT_REACHED
        is `TuBodyRewardsException$PromoWrongAccount` -> PromoCodeError.WRONG_ACCOUNT
        is `TuBodyRewardsException$PromoAlreadyOwned` -> PromoCodeError.ALREADY_OWNED
        is `TuBodyRewardsException$RateLimited` -> PromoCodeError.TOO_MANY_ATTEMPTS
        else -> PromoCodeError.CONNECTION
    }
)
