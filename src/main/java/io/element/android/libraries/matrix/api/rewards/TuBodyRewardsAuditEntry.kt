package io.element.android.libraries.matrix.api.rewards

/** One entry of the rewards audit log. */
data class TuBodyRewardsAuditEntry(
    val id: Long,
    val createdAtMillis: Long,
    val actorUserId: String,
    val action: String,
    val target: String?,
    val result: String,
)
