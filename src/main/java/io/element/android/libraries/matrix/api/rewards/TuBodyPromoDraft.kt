package io.element.android.libraries.matrix.api.rewards

/**
 * Input for creating a promo code.
 */
data class TuBodyPromoDraft(
    val title: String,
    val description: String,
    val code: String?,
    val rewardItemIds: List<String>,
    val singleUse: Boolean,
    val maxActivations: Int?,
    val codeExpiresAtMillis: Long?,
    val rewardDurationDays: Int?,
    val boundUserId: String?,
    val isEnabled: Boolean,
)
