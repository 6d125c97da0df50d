/*
 * Holds one snapshot of everything the admin panel shows, as a single immutable value. Loaded
 * data, the chosen filters and selection, progress flags and messages sit side by side. The
 * rewards, VPN and mail areas keep their own nested state objects. User actions are passed as
 * AdminPanelEvent values to eventSink rather than changing the snapshot.
 */
package io.element.android.features.preferences.impl.admin

import io.element.android.features.preferences.impl.admin.mail.AdminMailState
import io.element.android.features.preferences.impl.admin.rewards.AdminRewardsState
import io.element.android.features.preferences.impl.admin.vpn.AdminVpnState
import io.element.android.libraries.matrix.api.admin.TuBodyAdminAccessState
import io.element.android.libraries.matrix.api.admin.TuBodyAdminAlert
import io.element.android.libraries.matrix.api.admin.TuBodyAdminAuditEntry
import io.element.android.libraries.matrix.api.admin.TuBodyAdminBackups
import io.element.android.libraries.matrix.api.admin.TuBodyAdminDevice
import io.element.android.libraries.matrix.api.admin.TuBodyAdminMonitoring
import io.element.android.libraries.matrix.api.admin.TuBodyAdminOverview
import io.element.android.libraries.matrix.api.admin.TuBodyAdminPasswordResetResult
import io.element.android.libraries.matrix.api.admin.TuBodyAdminSecuritySummary
import io.element.android.libraries.matrix.api.admin.TuBodyAdminStats
import io.element.android.libraries.matrix.api.admin.TuBodyAdminUser
import kotlinx.collections.immutable.ImmutableList

/**
 * Fields typed with ? may be null, so the screen must handle a missing overview, stats, selected
 * user or reset result. Being a data class, copy builds changed snapshots, and equals compares
 * every field, including eventSink by lambda identity.
 */
data class AdminPanelState(
    val accessState: TuBodyAdminAccessState,
    val activeSection: AdminPanelSection,
    val isLoading: Boolean,
    val isMutating: Boolean,
    val errorMessage: String?,
    val statusBanner: String?,
    val selectedRange: String,
    val overview: TuBodyAdminOverview?,
    val users: ImmutableList<TuBodyAdminUser>,
    val userSearchQuery: String,
    val userStatusFilter: String,
    val selectedUser: TuBodyAdminUser?,
    val selectedUserDevices: ImmutableList<TuBodyAdminDevice>,
    val lastPasswordReset: TuBodyAdminPasswordResetResult?,
    val stats: TuBodyAdminStats?,
    val monitoring: TuBodyAdminMonitoring?,
    val backups: TuBodyAdminBackups?,
    val alerts: ImmutableList<TuBodyAdminAlert>,
    val security: TuBodyAdminSecuritySummary?,
    val auditEntries: ImmutableList<TuBodyAdminAuditEntry>,
    val auditActionFilter: String,
    val rewards: AdminRewardsState,
    val vpn: AdminVpnState,
    val mail: AdminMailState,
    val eventSink: (AdminPanelEvent) -> Unit,
)
