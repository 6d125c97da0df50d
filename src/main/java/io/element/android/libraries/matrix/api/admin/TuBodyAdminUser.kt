/*
 * Holds one user record for admin use; only userId and the four Boolean flags are never null.
 */
package io.element.android.libraries.matrix.api.admin

/**
 * Nothing ties lockReason to locked, so either may be set alone.
 */
data class TuBodyAdminUser(
    val userId: String,
    val displayName: String?,
    val username: String?,
    val avatarUrl: String?,
    val creationTsSec: Long?,
    val locked: Boolean,
    val lockReason: String?,
    val deactivated: Boolean,
    val isAdmin: Boolean,
    val isServiceAccount: Boolean,
    val deviceCount: Int?,
)
