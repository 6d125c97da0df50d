package io.element.android.libraries.matrix.api.rewards

/**
 * A promo code. Redeeming it grants [rewardItemIds].
 *
 * [codeHint] is a masked preview of the code.
 */
data class TuBodyPromoCode(
    val id: Long,
    val codeHint: String,
    val title: String,
    val description: String,
    val rewardItemIds: List<String>,
    val maxActivations: Int?,
    val activationCount: Int,
    val codeExpiresAtMillis: Long?,
    val rewardDurationDays: Int?,
    /** A specific user id the code is bound to, or `null` if it is not bound. */
    val boundUserId: String?,
    val isEnabled: Boolean,
    val isArchived: Boolean,
    val createdAtMillis: Long,
)
