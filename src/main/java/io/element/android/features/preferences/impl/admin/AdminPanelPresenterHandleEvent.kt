/*
 * Handles six admin user-management events, one private suspend function per event. Each handler
 * follows the same path: it narrows the shared AdminPanelEvent to its own subtype and raises
 * isMutating. It then calls one adminRepository method. On success it updates statusBanner and
 * calls presentLoadSection with the section active at that moment; on failure it copies the
 * error's message into errorMessage. Finally it lowers isMutating. Most parameters are state
 * holders passed straight through to presentLoadSection: the handlers themselves read
 * activeSection and write only isMutating, statusBanner and errorMessage. In the lock and unlock
 * handlers, statusBanner holds a TuBodyAdminUser rather than a String and is edited from the event
 * instead of being set to fixed text.
 */
package io.element.android.features.preferences.impl.admin

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import kotlinx.coroutines.CoroutineScope

/**
 * Precondition: event must be an AdminPanelEvent.RenameUser. Of the many state parameters, only
 * isMutating, statusBanner, errorMessage and activeSection are used directly here; the rest exist
 * only to be forwarded to presentLoadSection after a successful rename.
 */
private suspend fun handleRenameUser(
    presenter: AdminPanelPresenter,
    scope: CoroutineScope,
    isMutating: MutableState<Boolean>,
    statusBanner: MutableState<String?>,
    activeSection: State<AdminPanelSection>,
    event: AdminPanelEvent,
    selectedRange: MutableState<TuBodyAdminRange?>,
    userSearchQuery: MutableState<String>,
    userStatusFilter: MutableState<TuBodyAdminUserStatusFilter>,
    isLoading: MutableState<Boolean>,
    errorMessage: MutableState<String?>,
    overview: MutableState<io.element.android.libraries.matrix.api.admin.TuBodyAdminOverview?>,
    monitoring: MutableState<io.element.android.libraries.matrix.api.admin.TuBodyAdminMonitoring?>,
    users: MutableState<io.element.android.libraries.matrix.api.admin.TuBodyAdminListResult<io.element.android.libraries.matrix.api.admin.TuBodyAdminUser>?>,
    stats: MutableState<io.element.android.libraries.matrix.api.admin.TuBodyAdminStats?>,
    backups: MutableState<io.element.android.libraries.matrix.api.admin.TuBodyAdminListResult<io.element.android.libraries.matrix.api.admin.TuBodyAdminBackup>?>,
    alerts: MutableState<io.element.android.libraries.matrix.api.admin.TuBodyAdminListResult<io.element.android.libraries.matrix.api.admin.TuBodyAdminAlert>?>,
    security: MutableState<io.element.android.libraries.matrix.api.admin.TuBodyAdminSecurity?>,
    auditActionFilter: MutableState<TuBodyAdminAuditFilter>,
    auditEntries: MutableState<io.element.android.libraries.matrix.api.admin.TuBodyAdminListResult<io.element.android.libraries.matrix.api.admin.TuBodyAdminAuditEntry>?>,
) {
    // Shadows the parameter with its narrowed type. Any other subtype makes this cast throw
    // ClassCastException before isMutating is touched, so no state has been changed by the time it
    // fails.
    val event = event as AdminPanelEvent.RenameUser
    // Raised before the request and lowered only after the success or failure branch has finished,
    // so the flag stays true across both the rename and the follow-up presentLoadSection call.
    isMutating.value = true
    // Sends the event's user ID and new display name. On failure the exception's message is
    // stored, and because Throwable.message is nullable, a failure without a message writes null
    // into errorMessage. On failure, statusBanner keeps whatever it held before.
    presenter.adminRepository.setDisplayName(event.userId, event.displayName)
        .onSuccess {
            // A fixed text. An errorMessage left over from an earlier failed action is not cleared
            // on this path, so both can be set at once.
            statusBanner.value = "OK"
            // activeSection is read here, after the repository call has returned, not when the
            // event arrived. A rename started in one section that finishes after the user switches
            // to another passes the second section.
            presentLoadSection(
                scope = scope,
                selectedRange = selectedRange,
                userSearchQuery = userSearchQuery,
                userStatusFilter = userStatusFilter,
                presenter = presenter,
                isLoading = isLoading,
                errorMessage = errorMessage,
                overview = overview,
                monitoring = monitoring,
                users = users,
                stats = stats,
                backups = backups,
                alerts = alerts,
                security = security,
                auditActionFilter = auditActionFilter,
                auditEntries = auditEntries,
                section = activeSection.value,
            )
        }
        .onFailure { errorMessage.value = it.message }
    // Runs after either branch, because onSuccess and onFailure both return to this straight-line
    // code.
    isMutating.value = false
}

/**
 * Deactivation handler. It differs from handleRenameUser only in the repository call, in passing
 * two IDs, and in clearing statusBanner on success instead of setting a text.
 */
private suspend fun handleDeactivateUser(
    presenter: AdminPanelPresenter,
    scope: CoroutineScope,
    isMutating: MutableState<Boolean>,
    statusBanner: MutableState<String?>,
    activeSection: State<AdminPanelSection>,
    event: AdminPanelEvent,
    selectedRange: MutableState<TuBodyAdminRange?>,
    userSearchQuery: MutableState<String>,
    userStatusFilter: MutableState<TuBodyAdminUserStatusFilter>,
    isLoading: MutableState<Boolean>,
    errorMessage: MutableState<String?>,
    overview: MutableState<io.element.android.libraries.matrix.api.admin.TuBodyAdminOverview?>,
    monitoring: MutableState<io.element.android.libraries.matrix.api.admin.TuBodyAdminMonitoring?>,
    users: MutableState<io.element.android.libraries.matrix.api.admin.TuBodyAdminListResult<io.element.android.libraries.matrix.api.admin.TuBodyAdminUser>?>,
    stats: MutableState<io.element.android.libraries.matrix.api.admin.TuBodyAdminStats?>,
    backups: MutableState<io.element.android.libraries.matrix.api.admin.TuBodyAdminListResult<io.element.android.libraries.matrix.api.admin.TuBodyAdminBackup>?>,
    alerts: MutableState<io.element.android.libraries.matrix.api.admin.TuBodyAdminListResult<io.element.android.libraries.matrix.api.admin.TuBodyAdminAlert>?>,
    security: MutableState<io.element.android.libraries.matrix.api.admin.TuBodyAdminSecurity?>,
    auditActionFilter: MutableState<TuBodyAdminAuditFilter>,
    auditEntries: MutableState<io.element.android.libraries.matrix.api.admin.TuBodyAdminListResult<io.element.android.libraries.matrix.api.admin.TuBodyAdminAuditEntry>?>,
) {
    // Requires an AdminPanelEvent.DeactivateUser; any other subtype throws here before any state
    // is written.
    val event = event as AdminPanelEvent.DeactivateUser
    isMutating.value = true
    // Both userId and confirmUserId are passed through unchanged; this handler does not compare
    // them itself.
    presenter.adminRepository.deactivateUser(event.userId, event.confirmUserId)
        .onSuccess {
            // Set to null rather than to a text, so a success message left by an earlier rename or
            // avatar clear disappears once a deactivation succeeds.
            statusBanner.value = null
            // Same follow-up call as the other handlers, passing the section that is active when
            // the deactivation returns.
            presentLoadSection(
                scope = scope,
                selectedRange = selectedRange,
                userSearchQuery = userSearchQuery,
                userStatusFilter = userStatusFilter,
                presenter = presenter,
                isLoading = isLoading,
                errorMessage = errorMessage,
                overview = overview,
                monitoring = monitoring,
                users = users,
                stats = stats,
                backups = backups,
                alerts = alerts,
                security = security,
                auditActionFilter = auditActionFilter,
                auditEntries = auditEntries,
                section = activeSection.value,
            )
        }
        .onFailure { errorMessage.value = it.message }
    // Lowered on both outcomes, only after the success branch's presentLoadSection call has
    // returned.
    isMutating.value = false
}

/**
 * Username change follows the rename handler step for step, calling setUsername instead of
 * setDisplayName.
 */
private suspend fun handleChangeUsername(
    presenter: AdminPanelPresenter,
    scope: CoroutineScope,
    isMutating: MutableState<Boolean>,
    statusBanner: MutableState<String?>,
    activeSection: State<AdminPanelSection>,
    event: AdminPanelEvent,
    selectedRange: MutableState<TuBodyAdminRange?>,
    userSearchQuery: MutableState<String>,
    userStatusFilter: MutableState<TuBodyAdminUserStatusFilter>,
    isLoading: MutableState<Boolean>,
    errorMessage: MutableState<String?>,
    overview: MutableState<io.element.android.libraries.matrix.api.admin.TuBodyAdminOverview?>,
    monitoring: MutableState<io.element.android.libraries.matrix.api.admin.TuBodyAdminMonitoring?>,
    users: MutableState<io.element.android.libraries.matrix.api.admin.TuBodyAdminListResult<io.element.android.libraries.matrix.api.admin.TuBodyAdminUser>?>,
    stats: MutableState<io.element.android.libraries.matrix.api.admin.TuBodyAdminStats?>,
    backups: MutableState<io.element.android.libraries.matrix.api.admin.TuBodyAdminListResult<io.element.android.libraries.matrix.api.admin.TuBodyAdminBackup>?>,
    alerts: MutableState<io.element.android.libraries.matrix.api.admin.TuBodyAdminListResult<io.element.android.libraries.matrix.api.admin.TuBodyAdminAlert>?>,
    security: MutableState<io.element.android.libraries.matrix.api.admin.TuBodyAdminSecurity?>,
    auditActionFilter: MutableState<TuBodyAdminAuditFilter>,
    auditEntries: MutableState<io.element.android.libraries.matrix.api.admin.TuBodyAdminListResult<io.element.android.libraries.matrix.api.admin.TuBodyAdminAuditEntry>?>,
) {
    // Requires an AdminPanelEvent.ChangeUsername; a mismatched subtype throws ClassCastException
    // here.
    val event = event as AdminPanelEvent.ChangeUsername
    isMutating.value = true
    // Passes the event's userId and username. A failure writes only errorMessage and leaves the
    // banner and every forwarded state as it was.
    presenter.adminRepository.setUsername(event.userId, event.username)
        .onSuccess {
            // The same fixed text as rename and avatar clearing, so the banner alone does not show
            // which of these actions succeeded.
            statusBanner.value = "OK"
            presentLoadSection(
                scope = scope,
                selectedRange = selectedRange,
                userSearchQuery = userSearchQuery,
                userStatusFilter = userStatusFilter,
                presenter = presenter,
                isLoading = isLoading,
                errorMessage = errorMessage,
                overview = overview,
                monitoring = monitoring,
                users = users,
                stats = stats,
                backups = backups,
                alerts = alerts,
                security = security,
                auditActionFilter = auditActionFilter,
                auditEntries = auditEntries,
                section = activeSection.value,
            )
        }
        .onFailure { errorMessage.value = it.message }
    // Lowered after the success or failure branch, matching the other handlers.
    isMutating.value = false
}

/**
 * Avatar clearing carries no value beyond the user ID; otherwise it matches the rename handler.
 */
private suspend fun handleClearAvatar(
    presenter: AdminPanelPresenter,
    scope: CoroutineScope,
    isMutating: MutableState<Boolean>,
    statusBanner: MutableState<String?>,
    activeSection: State<AdminPanelSection>,
    event: AdminPanelEvent,
    selectedRange: MutableState<TuBodyAdminRange?>,
    userSearchQuery: MutableState<String>,
    userStatusFilter: MutableState<TuBodyAdminUserStatusFilter>,
    isLoading: MutableState<Boolean>,
    errorMessage: MutableState<String?>,
    overview: MutableState<io.element.android.libraries.matrix.api.admin.TuBodyAdminOverview?>,
    monitoring: MutableState<io.element.android.libraries.matrix.api.admin.TuBodyAdminMonitoring?>,
    users: MutableState<io.element.android.libraries.matrix.api.admin.TuBodyAdminListResult<io.element.android.libraries.matrix.api.admin.TuBodyAdminUser>?>,
    stats: MutableState<io.element.android.libraries.matrix.api.admin.TuBodyAdminStats?>,
    backups: MutableState<io.element.android.libraries.matrix.api.admin.TuBodyAdminListResult<io.element.android.libraries.matrix.api.admin.TuBodyAdminBackup>?>,
    alerts: MutableState<io.element.android.libraries.matrix.api.admin.TuBodyAdminListResult<io.element.android.libraries.matrix.api.admin.TuBodyAdminAlert>?>,
    security: MutableState<io.element.android.libraries.matrix.api.admin.TuBodyAdminSecurity?>,
    auditActionFilter: MutableState<TuBodyAdminAuditFilter>,
    auditEntries: MutableState<io.element.android.libraries.matrix.api.admin.TuBodyAdminListResult<io.element.android.libraries.matrix.api.admin.TuBodyAdminAuditEntry>?>,
) {
    // Requires an AdminPanelEvent.ClearAvatar; any other subtype throws here.
    val event = event as AdminPanelEvent.ClearAvatar
    isMutating.value = true
    // Only the user ID is sent. On failure, errorMessage receives the exception's possibly null
    // message.
    presenter.adminRepository.clearUserAvatar(event.userId)
        .onSuccess {
            // Same fixed success text as rename and username change.
            statusBanner.value = "OK"
            presentLoadSection(
                scope = scope,
                selectedRange = selectedRange,
                userSearchQuery = userSearchQuery,
                userStatusFilter = userStatusFilter,
                presenter = presenter,
                isLoading = isLoading,
                errorMessage = errorMessage,
                overview = overview,
                monitoring = monitoring,
                users = users,
                stats = stats,
                backups = backups,
                alerts = alerts,
                security = security,
                auditActionFilter = auditActionFilter,
                auditEntries = auditEntries,
                section = activeSection.value,
            )
        }
        .onFailure { errorMessage.value = it.message }
    // Lowered only after presentLoadSection or the error assignment has completed.
    isMutating.value = false
}

/**
 * Here statusBanner holds a nullable TuBodyAdminUser instead of a String, so this handler edits
 * that user's lock fields rather than posting a text. All other parameters match the rename
 * handler, and the non-banner ones are only forwarded.
 */
private suspend fun handleLockUser(
    presenter: AdminPanelPresenter,
    scope: CoroutineScope,
    isMutating: MutableState<Boolean>,
    statusBanner: MutableState<io.element.android.libraries.matrix.api.admin.TuBodyAdminUser?>,
    activeSection: State<AdminPanelSection>,
    event: AdminPanelEvent,
    selectedRange: MutableState<TuBodyAdminRange?>,
    userSearchQuery: MutableState<String>,
    userStatusFilter: MutableState<TuBodyAdminUserStatusFilter>,
    isLoading: MutableState<Boolean>,
    errorMessage: MutableState<String?>,
    overview: MutableState<io.element.android.libraries.matrix.api.admin.TuBodyAdminOverview?>,
    monitoring: MutableState<io.element.android.libraries.matrix.api.admin.TuBodyAdminMonitoring?>,
    users: MutableState<io.element.android.libraries.matrix.api.admin.TuBodyAdminListResult<io.element.android.libraries.matrix.api.admin.TuBodyAdminUser>?>,
    stats: MutableState<io.element.android.libraries.matrix.api.admin.TuBodyAdminStats?>,
    backups: MutableState<io.element.android.libraries.matrix.api.admin.TuBodyAdminListResult<io.element.android.libraries.matrix.api.admin.TuBodyAdminBackup>?>,
    alerts: MutableState<io.element.android.libraries.matrix.api.admin.TuBodyAdminListResult<io.element.android.libraries.matrix.api.admin.TuBodyAdminAlert>?>,
    security: MutableState<io.element.android.libraries.matrix.api.admin.TuBodyAdminSecurity?>,
    auditActionFilter: MutableState<TuBodyAdminAuditFilter>,
    auditEntries: MutableState<io.element.android.libraries.matrix.api.admin.TuBodyAdminListResult<io.element.android.libraries.matrix.api.admin.TuBodyAdminAuditEntry>?>,
) {
    // Requires an AdminPanelEvent.LockUser; other subtypes throw before isMutating is raised.
    val event = event as AdminPanelEvent.LockUser
    isMutating.value = true
    // The event's reason is sent to lockUser and, on success, is also copied into the held user
    // below, so the two carry the same reason.
    presenter.adminRepository.lockUser(event.userId, event.reason)
        .onSuccess {
            // Safe call: if statusBanner holds null, it stays null. Otherwise copy keeps every
            // other field and sets locked to true and lockedReason to the event's reason. For
            // example, a reason of "spam" gives locked = true and lockedReason = "spam". This
            // happens before presentLoadSection runs.
            statusBanner.value = statusBanner.value?.copy(locked = true, lockedReason = event.reason)
            // Called after the local copy is stored, so the held user already shows the lock while
            // presentLoadSection is still running.
            presentLoadSection(
                scope = scope,
                selectedRange = selectedRange,
                userSearchQuery = userSearchQuery,
                userStatusFilter = userStatusFilter,
                presenter = presenter,
                isLoading = isLoading,
                errorMessage = errorMessage,
                overview = overview,
                monitoring = monitoring,
                users = users,
                stats = stats,
                backups = backups,
                alerts = alerts,
                security = security,
                auditActionFilter = auditActionFilter,
                auditEntries = auditEntries,
                section = activeSection.value,
            )
        }
        .onFailure { errorMessage.value = it.message }
    // Lowered after either branch, as in the other handlers.
    isMutating.value = false
}

/**
 * Mirror of handleLockUser. unlockUser takes only the user ID, and on success the held user's lock
 * fields are cleared.
 */
private suspend fun handleUnlockUser(
    presenter: AdminPanelPresenter,
    scope: CoroutineScope,
    isMutating: MutableState<Boolean>,
    statusBanner: MutableState<io.element.android.libraries.matrix.api.admin.TuBodyAdminUser?>,
    activeSection: State<AdminPanelSection>,
    event: AdminPanelEvent,
    selectedRange: MutableState<TuBodyAdminRange?>,
    userSearchQuery: MutableState<String>,
    userStatusFilter: MutableState<TuBodyAdminUserStatusFilter>,
    isLoading: MutableState<Boolean>,
    errorMessage: MutableState<String?>,
    overview: MutableState<io.element.android.libraries.matrix.api.admin.TuBodyAdminOverview?>,
    monitoring: MutableState<io.element.android.libraries.matrix.api.admin.TuBodyAdminMonitoring?>,
    users: MutableState<io.element.android.libraries.matrix.api.admin.TuBodyAdminListResult<io.element.android.libraries.matrix.api.admin.TuBodyAdminUser>?>,
    stats: MutableState<io.element.android.libraries.matrix.api.admin.TuBodyAdminStats?>,
    backups: MutableState<io.element.android.libraries.matrix.api.admin.TuBodyAdminListResult<io.element.android.libraries.matrix.api.admin.TuBodyAdminBackup>?>,
    alerts: MutableState<io.element.android.libraries.matrix.api.admin.TuBodyAdminListResult<io.element.android.libraries.matrix.api.admin.TuBodyAdminAlert>?>,
    security: MutableState<io.element.android.libraries.matrix.api.admin.TuBodyAdminSecurity?>,
    auditActionFilter: MutableState<TuBodyAdminAuditFilter>,
    auditEntries: MutableState<io.element.android.libraries.matrix.api.admin.TuBodyAdminListResult<io.element.android.libraries.matrix.api.admin.TuBodyAdminAuditEntry>?>,
) {
    // Requires an AdminPanelEvent.UnlockUser; a mismatched subtype throws ClassCastException here.
    val event = event as AdminPanelEvent.UnlockUser
    isMutating.value = true
    // Only the user ID is sent. On failure, the held user is left with its lock fields unchanged
    // and errorMessage receives the exception's message.
    presenter.adminRepository.unlockUser(event.userId)
        .onSuccess {
            // Sets locked to false and lockedReason to null on a copy. For example, a user held
            // with locked = true and lockedReason = "spam" becomes locked = false and lockedReason
            // = null. A null statusBanner stays null.
            statusBanner.value = statusBanner.value?.copy(locked = false, lockedReason = null)
            presentLoadSection(
                scope = scope,
                selectedRange = selectedRange,
                userSearchQuery = userSearchQuery,
                userStatusFilter = userStatusFilter,
                presenter = presenter,
                isLoading = isLoading,
                errorMessage = errorMessage,
                overview = overview,
                monitoring = monitoring,
                users = users,
                stats = stats,
                backups = backups,
                alerts = alerts,
                security = security,
                auditActionFilter = auditActionFilter,
                auditEntries = auditEntries,
                section = activeSection.value,
            )
        }
        .onFailure { errorMessage.value = it.message }
    // Lowered only after the success or failure branch has finished, which keeps the flag true
    // across the unlock and the presentLoadSection call that follows it.
    isMutating.value = false
}
