/*
 * Carries out the admin panel's actions against presenter.adminRepository and writes the results
 * into the MutableState holders the presenter owns. Each repository call returns a Result: success
 * updates the matching holders, and failure puts the throwable's message into errorMessage.
 * runEvent, resetPassword, deleteDevice and logoutAllDevices raise isMutating for the length of
 * the request and lower it afterwards. Actions that change server data refresh through
 * loadSection, which launches a load in the given scope and returns at once, or through an inline
 * reload of the user's devices.
 */
package io.element.android.features.preferences.impl.admin

import androidx.compose.runtime.MutableState
import io.element.android.libraries.matrix.api.admin.TuBodyAdminAlert
import io.element.android.libraries.matrix.api.admin.TuBodyAdminAuditEntry
import io.element.android.libraries.matrix.api.admin.TuBodyAdminBackups
import io.element.android.libraries.matrix.api.admin.TuBodyAdminDevice
import io.element.android.libraries.matrix.api.admin.TuBodyAdminMonitoring
import io.element.android.libraries.matrix.api.admin.TuBodyAdminOverview
import io.element.android.libraries.matrix.api.admin.TuBodyAdminSecuritySummary
import io.element.android.libraries.matrix.api.admin.TuBodyAdminStats
import io.element.android.libraries.matrix.api.admin.TuBodyAdminUser
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// The actions that the admin panel's event handler runs, on the holders the presenter keeps.

/** Starts loading [section] in [scope] (see [AdminPanelHolders.load]); earlier loads are not cancelled. */
fun loadSection(
    scope: CoroutineScope,
    selectedRange: MutableState<String>,
    userSearchQuery: MutableState<String>,
    userStatusFilter: MutableState<String>,
    presenter: AdminPanelPresenter,
    isLoading: MutableState<Boolean>,
    errorMessage: MutableState<String?>,
    overview: MutableState<TuBodyAdminOverview?>,
    monitoring: MutableState<TuBodyAdminMonitoring?>,
    users: MutableState<List<TuBodyAdminUser>>,
    stats: MutableState<TuBodyAdminStats?>,
    backups: MutableState<TuBodyAdminBackups?>,
    alerts: MutableState<List<TuBodyAdminAlert>>,
    security: MutableState<TuBodyAdminSecuritySummary?>,
    auditActionFilter: MutableState<String>,
    auditEntries: MutableState<List<TuBodyAdminAuditEntry>>,
    section: AdminPanelSection,
    range: String = selectedRange.value,
    userQuery: String = userSearchQuery.value,
    userStatus: String = userStatusFilter.value,
) {
    // The range, query and status arguments default to the holders' values at the moment of the
    // call, so the load uses those values even if the holders change before it runs. The launched
    // job is not kept, so callers cannot await or cancel it, and this function returns without
    // waiting for the load.
    scope.launch(
        block = `AdminPanelPresenter$present$1$1`(
            section, presenter, range, userQuery, userStatus, isLoading, errorMessage, overview, monitoring,
            users, stats, backups, alerts, security, auditActionFilter, auditEntries, null,
        ) as suspend CoroutineScope.() -> Unit,
    )
}

/** Loads the devices of [userId] into [devices]; a failure becomes the error. */
suspend fun loadUserDevices(
    presenter: AdminPanelPresenter,
    userId: String,
    devices: MutableState<List<TuBodyAdminDevice>>,
    errorMessage: MutableState<String?>,
) {
    // On failure the current device list is left as it was.
    presenter.adminRepository.getUserDevices(userId)
        .onSuccess { devices.value = it }
        .onFailure { errorMessage.value = it.message }
}

/**
 * A user's rename, username change, avatar removal, lock, unlock or deactivation: on success the
 * open user page shows the new values (a deactivated user is deselected) and the section reloads.
 */
suspend fun runEvent(
    presenter: AdminPanelPresenter,
    event: AdminPanelEvent,
    isMutating: MutableState<Boolean>,
    selectedUser: MutableState<TuBodyAdminUser?>,
    activeSection: MutableState<AdminPanelSection>,
    scope: CoroutineScope,
    selectedRange: MutableState<String>,
    userSearchQuery: MutableState<String>,
    userStatusFilter: MutableState<String>,
    isLoading: MutableState<Boolean>,
    errorMessage: MutableState<String?>,
    overview: MutableState<TuBodyAdminOverview?>,
    monitoring: MutableState<TuBodyAdminMonitoring?>,
    users: MutableState<List<TuBodyAdminUser>>,
    stats: MutableState<TuBodyAdminStats?>,
    backups: MutableState<TuBodyAdminBackups?>,
    alerts: MutableState<List<TuBodyAdminAlert>>,
    security: MutableState<TuBodyAdminSecuritySummary?>,
    auditActionFilter: MutableState<String>,
    auditEntries: MutableState<List<TuBodyAdminAuditEntry>>,
) {
    val repository = presenter.adminRepository
    // isMutating is raised before the request and lowered only after the result is handled.
    // Because the section reload is launched rather than awaited, isMutating is already false
    // while that reload runs.
    isMutating.value = true
    // Each branch updates the open user page only on success, by copying the selected user with
    // the new values; if no user is selected, ?.copy keeps it null. Any event other than these six
    // throws an IllegalStateException.
    val result = when (event) {
        is AdminPanelEvent.RenameUser -> repository.setDisplayName(event.userId, event.displayName)
            .onSuccess { selectedUser.value = selectedUser.value?.copy(displayName = event.displayName) }
        is AdminPanelEvent.ChangeUsername -> repository.setUsername(event.userId, event.username)
            .onSuccess { selectedUser.value = selectedUser.value?.copy(username = event.username) }
        is AdminPanelEvent.ClearAvatar -> repository.clearUserAvatar(event.userId)
            .onSuccess { selectedUser.value = selectedUser.value?.copy(avatarUrl = null) }
        is AdminPanelEvent.LockUser -> repository.lockUser(event.userId, event.reason)
            .onSuccess { selectedUser.value = selectedUser.value?.copy(locked = true, lockReason = event.reason) }
        is AdminPanelEvent.UnlockUser -> repository.unlockUser(event.userId)
            .onSuccess { selectedUser.value = selectedUser.value?.copy(locked = false, lockReason = null) }
        is AdminPanelEvent.DeactivateUser -> repository.deactivateUser(event.userId, event.confirmUserId)
            .onSuccess { selectedUser.value = null }
        else -> error("Not a user action: $event")
    }
    result
        .onSuccess {
            // Reloads whichever section is active at the moment the request succeeds, read from
            // activeSection then, with the current range, search and filter. After a deactivation
            // the users list therefore refreshes only if the users section is showing.
            loadSection(scope, selectedRange, userSearchQuery, userStatusFilter, presenter, isLoading, errorMessage, overview, monitoring, users, stats, backups, alerts, security, auditActionFilter, auditEntries, activeSection.value)
        }
        .onFailure { errorMessage.value = it.message }
    isMutating.value = false
}

/** Resets the password of the event's user; the result (with any temporary password) is kept until dismissed. */
suspend fun resetPassword(
    presenter: AdminPanelPresenter,
    event: AdminPanelEvent.ResetPassword,
    isMutating: MutableState<Boolean>,
    lastPasswordReset: MutableState<AdminPasswordResetResult?>,
    errorMessage: MutableState<String?>,
) {
    isMutating.value = true
    // The manual password, the generate flag and the logout-devices flag go to the repository
    // unchanged. Whatever it returns stays in lastPasswordReset until something else replaces or
    // clears it.
    presenter.adminRepository.resetPassword(event.userId, event.manualPassword, event.generate, event.logoutDevices)
        .onSuccess { lastPasswordReset.value = it }
        .onFailure { errorMessage.value = it.message }
    isMutating.value = false
}

/** Ends one session of the event's user and reloads that user's devices. */
suspend fun deleteDevice(
    presenter: AdminPanelPresenter,
    event: AdminPanelEvent.DeleteDevice,
    isMutating: MutableState<Boolean>,
    @Suppress("UNUSED_PARAMETER") scope: CoroutineScope,
    devices: MutableState<List<TuBodyAdminDevice>>,
    errorMessage: MutableState<String?>,
) {
    isMutating.value = true
    // onSuccess is inline, so the device reload runs inside this call and finishes before
    // isMutating is lowered, unlike runEvent's launched reload. If the reload fails, it also
    // writes errorMessage.
    presenter.adminRepository.deleteDevice(event.userId, event.deviceId)
        .onSuccess { loadUserDevices(presenter, event.userId, devices, errorMessage) }
        .onFailure { errorMessage.value = it.message }
    isMutating.value = false
}

/** Ends every session of the event's user: the device list empties and the banner gives the count. */
suspend fun logoutAllDevices(
    presenter: AdminPanelPresenter,
    event: AdminPanelEvent.LogoutAllDevices,
    isMutating: MutableState<Boolean>,
    devices: MutableState<List<TuBodyAdminDevice>>,
    statusBanner: MutableState<String?>,
    errorMessage: MutableState<String?>,
) {
    isMutating.value = true
    // On success the device list is cleared locally instead of being reloaded from the server.
    presenter.adminRepository.logoutAllDevices(event.userId)
        .onSuccess { count ->
            devices.value = emptyList()
            // The banner holds only the number of ended sessions as text; for example, 3 becomes
            // "3".
            statusBanner.value = count.toString()
        }
        .onFailure { errorMessage.value = it.message }
    isMutating.value = false
}

/** Acknowledges the event's alert; on success the alerts are loaded again. */
suspend fun acknowledgeAlert(
    presenter: AdminPanelPresenter,
    event: AdminPanelEvent.AcknowledgeAlert,
    scope: CoroutineScope,
    selectedRange: MutableState<String>,
    userSearchQuery: MutableState<String>,
    userStatusFilter: MutableState<String>,
    isLoading: MutableState<Boolean>,
    errorMessage: MutableState<String?>,
    overview: MutableState<TuBodyAdminOverview?>,
    monitoring: MutableState<TuBodyAdminMonitoring?>,
    users: MutableState<List<TuBodyAdminUser>>,
    stats: MutableState<TuBodyAdminStats?>,
    backups: MutableState<TuBodyAdminBackups?>,
    alerts: MutableState<List<TuBodyAdminAlert>>,
    security: MutableState<TuBodyAdminSecuritySummary?>,
    auditActionFilter: MutableState<String>,
    auditEntries: MutableState<List<TuBodyAdminAuditEntry>>,
) {
    // This action leaves isMutating untouched. On success it always reloads the alerts section,
    // whatever section is active, because ALERTS is passed explicitly.
    presenter.adminRepository.acknowledgeAlert(event.alertId)
        .onSuccess {
            loadSection(scope, selectedRange, userSearchQuery, userStatusFilter, presenter, isLoading, errorMessage, overview, monitoring, users, stats, backups, alerts, security, auditActionFilter, auditEntries, AdminPanelSection.ALERTS)
        }
        .onFailure { errorMessage.value = it.message }
}
