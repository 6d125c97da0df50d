package io.element.android.libraries.matrix.api.rewards

/**
 * Result of an admin grant: the grants it added (items the user already held are skipped) and the
 * user's whole grant history after it.
 */
data class TuBodyRewardsGrantResult(
    val granted: List<TuBodyRewardGrant>,
    val history: List<TuBodyRewardGrant>,
)
