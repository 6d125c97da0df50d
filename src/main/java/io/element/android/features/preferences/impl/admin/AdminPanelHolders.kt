package io.element.android.features.preferences.impl.admin

import androidx.compose.runtime.MutableState
import io.element.android.libraries.matrix.api.admin.TuBodyAdminAlert
import io.element.android.libraries.matrix.api.admin.TuBodyAdminAuditEntry
import io.element.android.libraries.matrix.api.admin.TuBodyAdminBackups
import io.element.android.libraries.matrix.api.admin.TuBodyAdminMonitoring
import io.element.android.libraries.matrix.api.admin.TuBodyAdminOverview
import io.element.android.libraries.matrix.api.admin.TuBodyAdminSecuritySummary
import io.element.android.libraries.matrix.api.admin.TuBodyAdminStats
import io.element.android.libraries.matrix.api.admin.TuBodyAdminUser

/** The admin panel's holders that a section load writes. */
class AdminPanelHolders(
    val isLoading: MutableState<Boolean>,
    val error: MutableState<String?>,
    val overview: MutableState<TuBodyAdminOverview?>,
    val monitoring: MutableState<TuBodyAdminMonitoring?>,
    val users: MutableState<List<TuBodyAdminUser>>,
    val stats: MutableState<TuBodyAdminStats?>,
    val backups: MutableState<TuBodyAdminBackups?>,
    val alerts: MutableState<List<TuBodyAdminAlert>>,
    val security: MutableState<TuBodyAdminSecuritySummary?>,
    val auditFilter: MutableState<String>,
    val auditEntries: MutableState<List<TuBodyAdminAuditEntry>>,
) {
    /**
     * Loads [section] from the admin API: the accounts lists with [query] and [filter] (the blocked
     * accounts, which have no search field, are every locked account), stats and monitoring over [period], the audit with the audit
     * filter. The rewards, VPN and mail areas load themselves. A failure becomes the error.
     */
    suspend fun load(presenter: AdminPanelPresenter, section: AdminPanelSection, period: String, query: String, filter: String) {
        val repository = presenter.adminRepository
        isLoading.value = true
        error.value = null
        val result: Result<Unit> = when (section) {
            AdminPanelSection.OVERVIEW -> repository.getOverview().map { overview.value = it }
            AdminPanelSection.ACCOUNTS, AdminPanelSection.DEVICES -> repository.listUsers(query, filter).map { users.value = it.items }
            AdminPanelSection.BLOCKED_ACCOUNTS -> repository.listUsers("", "locked").map { users.value = it.items }
            AdminPanelSection.STATS -> repository.getStats(period).map { stats.value = it }
            AdminPanelSection.MONITORING -> repository.getMonitoring(period).map { monitoring.value = it }
            AdminPanelSection.BACKUPS -> repository.getBackups().map { backups.value = it }
            AdminPanelSection.ALERTS -> repository.getAlerts().map { alerts.value = it }
            AdminPanelSection.SECURITY -> repository.getSecurity().map { security.value = it }
            AdminPanelSection.AUDIT -> repository.getAuditLog(auditFilter.value.ifBlank { null }).map { auditEntries.value = it.items }
            AdminPanelSection.REWARDS, AdminPanelSection.VPN, AdminPanelSection.MAIL -> Result.success(Unit)
        }
        result.onFailure { error.value = it.message ?: it.javaClass.simpleName }
        isLoading.value = false
    }
}
