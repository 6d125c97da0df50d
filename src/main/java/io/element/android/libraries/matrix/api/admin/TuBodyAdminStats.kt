/*
 * Holds admin statistics for one range, with nullable counters and a history list that is never
 * null.
 */
package io.element.android.libraries.matrix.api.admin

import kotlinx.collections.immutable.ImmutableList

/**
 * history is an ImmutableList, so it cannot be changed after construction.
 */
data class TuBodyAdminStats(
    val updatedAtMillis: Long,
    val range: String,
    val totalUsers: Int?,
    val activeUsers: Int?,
    val lockedUsers: Int?,
    val registrations24h: Int?,
    val registrations7d: Int?,
    val registrations30d: Int?,
    val activeRooms: Int?,
    val messagesSent: Int?,
    val activeStories: Int?,
    val closeFriendsPairs: Int?,
    val activeCalls: Int?,
    val history: ImmutableList<TuBodyAdminStatsHistoryPoint>,
)
