package io.element.android.libraries.matrix.api.rewards

/**
 * A reward granted to a user.
 */
data class TuBodyRewardGrant(
    val id: Long,
    val userId: String,
    val itemId: String,
    val kind: TuBodyRewardKind?,
    val title: String,
    val description: String,
    val fromPromo: Boolean,
    val grantedAtMillis: Long,
    val expiresAtMillis: Long?,
    val state: TuBodyGrantState,
)
