/*
 * Holds a dashboard summary. The update time, status string and alert count are always present,
 * while each user, registration and call count may be null.
 */
package io.element.android.libraries.matrix.api.admin

data class TuBodyAdminOverview(
    val updatedAtMillis: Long,
    val totalUsers: Int?,
    val activeUsers: Int?,
    val lockedUsers: Int?,
    val onlineUsers: Int?,
    val registrations24h: Int?,
    val activeCalls: Int?,
    val serverStatus: String,
    val activeAlertsCount: Int,
)
