/*
 * Loads one admin panel section into the shared state holders as a coroutine body. The secondary
 * constructors differ only in where period, query and filter come from: fixed strings captured at
 * construction, or the panel's MutableState holders read when the body runs. Both wrap the eleven
 * result holders in one AdminPanelHolders. invoke either uses the fixed target section or, with no
 * target, first asks the repository for access. AdminPanelHolders.load then raises the loading
 * flag, clears the error, writes one holder and records any failure.
 */
package io.element.android.features.preferences.impl.admin

import androidx.compose.runtime.MutableState
import io.element.android.libraries.matrix.api.admin.TuBodyAdminAccessState
import io.element.android.libraries.matrix.api.admin.TuBodyAdminAlert
import io.element.android.libraries.matrix.api.admin.TuBodyAdminAuditEntry
import io.element.android.libraries.matrix.api.admin.TuBodyAdminBackups
import io.element.android.libraries.matrix.api.admin.TuBodyAdminMonitoring
import io.element.android.libraries.matrix.api.admin.TuBodyAdminOverview
import io.element.android.libraries.matrix.api.admin.TuBodyAdminSecuritySummary
import io.element.android.libraries.matrix.api.admin.TuBodyAdminStats
import io.element.android.libraries.matrix.api.admin.TuBodyAdminUser
import kotlinx.coroutines.CoroutineScope

/**
 * The admin panel's section loader, run as a coroutine body. Built with a section and the values
 * to load it with, it loads that section; built with the panel's holders of those values (the
 * presenter's first effect), it checks the operator's access first and, when authorized, loads
 * the overview with the values current then.
 */
class `AdminPanelPresenter$present$1$1` private constructor(
    private val target: AdminPanelSection?,
    private val presenter: AdminPanelPresenter,
    private val period: () -> String,
    private val query: () -> String,
    private val filter: () -> String,
    private val holders: AdminPanelHolders,
) : suspend (CoroutineScope) -> Unit {
    /**
     * Each fixed string is wrapped in a constant lambda, so invoke reads both forms the same way.
     * A later edit to the panel's query or filter does not change a load already built this way.
     * The target is non-null, so no access check runs. The trailing continuation is ignored.
     */
    constructor(
        target: AdminPanelSection,
        presenter: AdminPanelPresenter,
        period: String,
        query: String,
        filter: String,
        isLoading: MutableState<Boolean>,
        error: MutableState<String?>,
        overview: MutableState<TuBodyAdminOverview?>,
        monitoring: MutableState<TuBodyAdminMonitoring?>,
        users: MutableState<List<TuBodyAdminUser>>,
        stats: MutableState<TuBodyAdminStats?>,
        backups: MutableState<TuBodyAdminBackups?>,
        alerts: MutableState<List<TuBodyAdminAlert>>,
        security: MutableState<TuBodyAdminSecuritySummary?>,
        auditFilter: MutableState<String>,
        auditEntries: MutableState<List<TuBodyAdminAuditEntry>>,
        @Suppress("UNUSED_PARAMETER") continuation: Any?,
    ) : this(
        target, presenter, { period }, { query }, { filter },
        AdminPanelHolders(isLoading, error, overview, monitoring, users, stats, backups, alerts, security, auditFilter, auditEntries),
    )

    /**
     * The lambdas read .value, so the period, query and filter are those current when invoke runs,
     * not when the body was built. A null target makes invoke check access before loading. The
     * scope and continuation are ignored.
     */
    constructor(
        presenter: AdminPanelPresenter,
        @Suppress("UNUSED_PARAMETER") scope: CoroutineScope,
        period: MutableState<String>,
        query: MutableState<String>,
        filter: MutableState<String>,
        isLoading: MutableState<Boolean>,
        error: MutableState<String?>,
        overview: MutableState<TuBodyAdminOverview?>,
        monitoring: MutableState<TuBodyAdminMonitoring?>,
        users: MutableState<List<TuBodyAdminUser>>,
        stats: MutableState<TuBodyAdminStats?>,
        backups: MutableState<TuBodyAdminBackups?>,
        alerts: MutableState<List<TuBodyAdminAlert>>,
        security: MutableState<TuBodyAdminSecuritySummary?>,
        auditFilter: MutableState<String>,
        auditEntries: MutableState<List<TuBodyAdminAuditEntry>>,
        @Suppress("UNUSED_PARAMETER") continuation: Any?,
    ) : this(
        null, presenter, { period.value }, { query.value }, { filter.value },
        AdminPanelHolders(isLoading, error, overview, monitoring, users, stats, backups, alerts, security, auditFilter, auditEntries),
    )

    /**
     * Runs the access check (when there is no target) and the load in sequence within a single
     * call, so the access result always decides whether load is called.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        // The target is null only in the state-backed constructor, so only that form reaches the
        // access check.
        val section = target ?: run {
            // Only an operator reaches the panel: anything but Authorized loads nothing.
            if (presenter.adminRepository.checkAccess() !is TuBodyAdminAccessState.Authorized) {
                // The loading flag is cleared here because load, which would otherwise clear it,
                // is skipped. The error and the data holders are left as they were.
                holders.isLoading.value = false
                return
            }
            // Once authorized, the first section loaded is always the overview.
            AdminPanelSection.OVERVIEW
        }
        // The three providers are evaluated here, exactly once, and their values are passed into
        // load.
        holders.load(presenter, section, period(), query(), filter())
    }
}
