/*
 * Turns each admin panel event into changes on Compose state holders that the caller owns and
 * passes in, so the handler keeps almost no state of its own. Section, range, search and status
 * changes first write the new value into its state, then ask loadSection to fetch the active
 * section again. The rewards, VPN and mail sections are refreshed through their own state's
 * eventSink instead. Account, device and alert actions each start a new coroutine on the given
 * scope and hand their work to a separate function, together with the states that function may
 * update. The one field kept here is the job that loads the selected account's devices, and a
 * later selection cancels it.
 */
package io.element.android.features.preferences.impl.admin

import androidx.compose.runtime.MutableState
import io.element.android.features.preferences.impl.admin.mail.AdminMailEvent
import io.element.android.features.preferences.impl.admin.mail.AdminMailState
import io.element.android.features.preferences.impl.admin.rewards.AdminRewardsEvent
import io.element.android.features.preferences.impl.admin.rewards.AdminRewardsState
import io.element.android.features.preferences.impl.admin.vpn.AdminVpnEvent
import io.element.android.features.preferences.impl.admin.vpn.AdminVpnState
import io.element.android.libraries.matrix.api.admin.TuBodyAdminDevice
import io.element.android.libraries.matrix.api.admin.TuBodyAdminUser
import io.element.android.libraries.matrix.api.admin.TuBodyAdminAlert as TuBodyAlertsResponse
import io.element.android.libraries.matrix.api.admin.TuBodyAdminAuditEntry as TuBodyAuditLogResponse
import io.element.android.libraries.matrix.api.admin.TuBodyAdminBackups as TuBodyBackupsResponse
import io.element.android.libraries.matrix.api.admin.TuBodyAdminMonitoring as TuBodyMonitoringResponse
import io.element.android.libraries.matrix.api.admin.TuBodyAdminOverview as TuBodyOverview
import io.element.android.libraries.matrix.api.admin.TuBodyAdminSecuritySummary as TuBodySecurityResponse
import io.element.android.libraries.matrix.api.admin.TuBodyAdminStats as TuBodyStatsResponse
import io.element.android.libraries.matrix.api.admin.TuBodyAdminUser as TuBodyUsersResponse
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Implements a function from event to Unit, so an instance can be handed out directly as an event
 * sink. Every constructor value is shared with the caller, so a write made here is seen by anyone
 * else holding the same state.
 */
class AdminPanelEventHandler(
    val rewardsState: AdminRewardsState,
    val vpnState: AdminVpnState,
    val mailState: AdminMailState,
    val scope: CoroutineScope,
    val activeSection: MutableState<AdminPanelSection>,
    val selectedUser: MutableState<TuBodyAdminUser?>,
    val selectedRange: MutableState<String>,
    val userSearchQuery: MutableState<String>,
    val userStatusFilter: MutableState<String>,
    val presenter: AdminPanelPresenter,
    val isLoading: MutableState<Boolean>,
    val errorMessage: MutableState<String?>,
    val overview: MutableState<TuBodyOverview?>,
    val monitoring: MutableState<TuBodyMonitoringResponse?>,
    val users: MutableState<List<TuBodyUsersResponse>>,
    val stats: MutableState<TuBodyStatsResponse?>,
    val backups: MutableState<TuBodyBackupsResponse?>,
    val alerts: MutableState<List<TuBodyAlertsResponse>>,
    val security: MutableState<TuBodySecurityResponse?>,
    val auditActionFilter: MutableState<String>,
    val auditEntries: MutableState<List<TuBodyAuditLogResponse>>,
    val selectedUserDevices: MutableState<List<TuBodyAdminDevice>>,
    val isMutating: MutableState<Boolean>,
    val statusBanner: MutableState<AdminStatusBanner?>,
    val lastPasswordReset: MutableState<AdminPasswordResetResult?>,
) : (AdminPanelEvent) -> Unit {
    /**
     * Job of the latest device load for the selected account. It is null until an account is
     * selected, and only the SelectUser branch replaces or cancels it.
     */
    private var userDevicesJob: Job? = null

    /**
     * Runs on the caller's thread. The plain state writes in the branches happen at once, while
     * every branch that calls scope.launch returns before its work has finished.
     */
    override fun invoke(event: AdminPanelEvent) {
        // Each event type has its own branch. Rename, username change, avatar clear, lock, unlock
        // and deactivate all share runEvent, which also receives the selection, section and filter
        // states.
        when (event) {
            is AdminPanelEvent.SelectSection -> {
                // The selected account is cleared on every section switch, so an account chosen in
                // one section is not carried into the next.
                activeSection.value = event.section
                selectedUser.value = null
                loadSection(scope, selectedRange, userSearchQuery, userStatusFilter, presenter, isLoading, errorMessage, overview, monitoring, users, stats, backups, alerts, security, auditActionFilter, auditEntries, event.section)
            }
            AdminPanelEvent.RefreshCurrentSection -> {
                // Rewards, VPN and mail keep their data in their own states, so loadSection is
                // skipped for them and a Refresh event goes to their eventSink. Any other section
                // is reloaded with the current range, query and filters.
                if (activeSection.value == AdminPanelSection.REWARDS) {
                    rewardsState.eventSink(AdminRewardsEvent.Refresh)
                } else if (activeSection.value == AdminPanelSection.VPN) {
                    vpnState.eventSink(AdminVpnEvent.Refresh)
                } else if (activeSection.value == AdminPanelSection.MAIL) {
                    mailState.eventSink(AdminMailEvent.Refresh)
                } else {
                    loadSection(scope, selectedRange, userSearchQuery, userStatusFilter, presenter, isLoading, errorMessage, overview, monitoring, users, stats, backups, alerts, security, auditActionFilter, auditEntries, activeSection.value)
                }
            }
            is AdminPanelEvent.SelectRange -> {
                // The new range is stored first and also passed to loadSection directly, so the
                // load does not rely on reading the state back. The reload targets whichever
                // section is active, not one particular section.
                selectedRange.value = event.range
                loadSection(scope, selectedRange, userSearchQuery, userStatusFilter, presenter, isLoading, errorMessage, overview, monitoring, users, stats, backups, alerts, security, auditActionFilter, auditEntries, activeSection.value, event.range)
            }
            is AdminPanelEvent.SearchUsers -> {
                userSearchQuery.value = event.query
                // Same order as for the range: the query is saved, then handed to loadSection as
                // userQuery. The load still targets the active section, which need not be the
                // users section.
                loadSection(scope, selectedRange, userSearchQuery, userStatusFilter, presenter, isLoading, errorMessage, overview, monitoring, users, stats, backups, alerts, security, auditActionFilter, auditEntries, activeSection.value, userQuery = event.query)
            }
            is AdminPanelEvent.FilterUsers -> {
                userStatusFilter.value = event.status
                // The status filter follows the same pattern, passed as userStatus. For example,
                // picking a status while on the users section stores it and reloads that section
                // with it.
                loadSection(scope, selectedRange, userSearchQuery, userStatusFilter, presenter, isLoading, errorMessage, overview, monitoring, users, stats, backups, alerts, security, auditActionFilter, auditEntries, activeSection.value, userStatus = event.status)
            }
            is AdminPanelEvent.SelectUser -> {
                selectedUser.value = event.user
                // Cancelling before the list is cleared means a device load still running for the
                // previous account cannot land after the reset below.
                userDevicesJob?.cancel()
                // Emptied at once so the old account's devices never show beside the new selection
                // while its own list loads. When the selection is null, no load starts and the
                // list stays empty.
                selectedUserDevices.value = emptyList()
                val user = event.user
                if (user != null) {
                    // The id is captured here, and a later selection cancels this load so its
                    // result never replaces the devices of the newer selection.
                    val userId = user.userId
                    // Stored so the next SelectUser can cancel it. The load receives errorMessage
                    // as well as the device list state.
                    userDevicesJob = scope.launch { loadUserDevices(presenter, userId, selectedUserDevices, errorMessage) }
                }
            }
            is AdminPanelEvent.RenameUser -> scope.launch { runEvent(presenter, event, isMutating, selectedUser, activeSection, scope, selectedRange, userSearchQuery, userStatusFilter, isLoading, errorMessage, overview, monitoring, users, stats, backups, alerts, security, auditActionFilter, auditEntries) }
            is AdminPanelEvent.ChangeUsername -> scope.launch { runEvent(presenter, event, isMutating, selectedUser, activeSection, scope, selectedRange, userSearchQuery, userStatusFilter, isLoading, errorMessage, overview, monitoring, users, stats, backups, alerts, security, auditActionFilter, auditEntries) }
            is AdminPanelEvent.ClearAvatar -> scope.launch { runEvent(presenter, event, isMutating, selectedUser, activeSection, scope, selectedRange, userSearchQuery, userStatusFilter, isLoading, errorMessage, overview, monitoring, users, stats, backups, alerts, security, auditActionFilter, auditEntries) }
            is AdminPanelEvent.LockUser -> scope.launch { runEvent(presenter, event, isMutating, selectedUser, activeSection, scope, selectedRange, userSearchQuery, userStatusFilter, isLoading, errorMessage, overview, monitoring, users, stats, backups, alerts, security, auditActionFilter, auditEntries) }
            is AdminPanelEvent.UnlockUser -> scope.launch { runEvent(presenter, event, isMutating, selectedUser, activeSection, scope, selectedRange, userSearchQuery, userStatusFilter, isLoading, errorMessage, overview, monitoring, users, stats, backups, alerts, security, auditActionFilter, auditEntries) }
            is AdminPanelEvent.DeactivateUser -> scope.launch { runEvent(presenter, event, isMutating, selectedUser, activeSection, scope, selectedRange, userSearchQuery, userStatusFilter, isLoading, errorMessage, overview, monitoring, users, stats, backups, alerts, security, auditActionFilter, auditEntries) }
            is AdminPanelEvent.ResetPassword -> scope.launch { resetPassword(presenter, event, isMutating, lastPasswordReset, errorMessage) }
            // Only clears the shown password reset result; no request is sent.
            AdminPanelEvent.DismissPasswordResult -> lastPasswordReset.value = null
            is AdminPanelEvent.DeleteDevice -> scope.launch { deleteDevice(presenter, event, isMutating, scope, selectedUserDevices, errorMessage) }
            is AdminPanelEvent.LogoutAllDevices -> scope.launch { logoutAllDevices(presenter, event, isMutating, selectedUserDevices, statusBanner, errorMessage) }
            is AdminPanelEvent.AcknowledgeAlert -> scope.launch { acknowledgeAlert(presenter, event, scope, selectedRange, userSearchQuery, userStatusFilter, isLoading, errorMessage, overview, monitoring, users, stats, backups, alerts, security, auditActionFilter, auditEntries) }
            // A list entry opened: an account shows its page, an alert that still calls for action
            // is acknowledged.
            is AdminPanelEvent.Open -> when (val target = event.target) {
                is TuBodyAdminUser -> invoke(AdminPanelEvent.SelectUser(target))
                is TuBodyAlertsResponse -> if (!target.acknowledged) invoke(AdminPanelEvent.AcknowledgeAlert(target.id))
            }
            // Dismisses the status banner. Among the calls here, logoutAllDevices is the only one
            // given the banner state.
            AdminPanelEvent.ClearBanner -> statusBanner.value = null
        }
    }
}
