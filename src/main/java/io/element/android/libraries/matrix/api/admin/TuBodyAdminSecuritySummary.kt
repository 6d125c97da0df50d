/*
 * Carries an admin security summary; only tlsDaysRemaining is nullable, and every other field is
 * always present.
 */
package io.element.android.libraries.matrix.api.admin

data class TuBodyAdminSecuritySummary(
    val updatedAtMillis: Long,
    val authorizedAdminsCount: Int,
    val deactivateEnabled: Boolean,
    val tlsDaysRemaining: Int?,
    val dockerSocketMounted: Boolean,
    val recentAuditTotal: Int,
)
