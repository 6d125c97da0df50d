package io.element.android.libraries.matrix.api.rewards

/**
 * A redeemed reward: the item, its kind and title, and when it expires.
 */
data class TuBodyRedeemedReward(
    val itemId: String,
    val kind: TuBodyRewardKind?,
    val title: String,
    val expiresAtMillis: Long?,
)
