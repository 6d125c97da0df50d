package io.element.android.features.preferences.impl.rewards

import io.element.android.libraries.matrix.api.rewards.TuBodyRedeemResult
import io.element.android.libraries.matrix.api.rewards.TuBodyRewardGrant
import io.element.android.libraries.matrix.impl.rewards.DefaultTuBodyRewardsRepository

/**
 * The promo code screen's history: the rewards of the user's own rewards that a promo code
 * granted, in the order the rewards service lists them.
 */
suspend fun DefaultTuBodyRewardsRepository.getPromoCodeHistory(): Result<List<TuBodyPromoCodeHistoryEntry>> =
    fetchOwnRewards().map { own ->
        own.history.filterIsInstance<TuBodyRewardGrant>().filter { it.fromPromo }
    }

/** Redeems [code] at the rewards service; the own rewards are refreshed by the repository. */
suspend fun DefaultTuBodyRewardsRepository.redeemPromoCode(code: String): Result<TuBodyRedeemResult> =
    redeem(code)
