/*
 * Draws the admin panel in Compose. A Scaffold holds a top bar, whose title comes from the
 * selected user or the active section, and a body that shows the user page or the active section's
 * content. Each section is a LazyColumn from SectionList that starts with the optional error item,
 * then picks loading, empty, unavailable or data items from whether the state's value is null and
 * from isLoading. Operator actions leave through state.eventSink as AdminPanelEvent values, or
 * through AdminPanelEventAction and AdminPanelViewLambda16. Dialog open flags live in remembered
 * state keyed by the user id.
 */
package io.element.android.features.preferences.impl.admin

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ComposeUpdater
import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.dp
import io.element.android.features.preferences.impl.admin.mail.AdminMailArea
import io.element.android.features.preferences.impl.admin.rewards.AdminRewardsSection
import io.element.android.features.preferences.impl.admin.vpn.AdminVpnArea
import io.element.android.libraries.designsystem.components.button.BackButton
import io.element.android.libraries.designsystem.theme.components.Scaffold
import io.element.android.libraries.designsystem.theme.components.TopAppBar
import io.element.android.libraries.matrix.api.admin.TuBodyAdminAccessState
import io.element.android.libraries.matrix.api.admin.TuBodyAdminSecuritySummary
import io.element.android.libraries.matrix.api.admin.TuBodyAdminUser
import ua.tubody.messenger.R

/**
 * The admin panel screen: a top bar with the open section's title (back leaves the user, then the
 * section, then the panel, as [onBack] decides) and the refresh action, and the body that
 * [AdminPanelViewLambda1] draws for the access state (error, loading, nothing when denied, the
 * section when authorized).
 */
@Composable
internal fun AdminPanelScreen(state: AdminPanelState, onBack: () -> Unit, modifier: Modifier = Modifier) {
    // The body lambda receives the Scaffold's padding and passes it on to AdminPanelViewLambda1
    // with selector 0.
    Scaffold(
        modifier = modifier,
        topBar = {
            TopAppBar(
                title = stringResource(sectionTitle(state)),
                navigationIcon = { BackButton(onClick = onBack) },
                actions = {
                    if (state.accessState is TuBodyAdminAccessState.Authorized) {
                        // The actions slot stays empty unless access is Authorized. It passes null
                        // where the body passes padding, and uses selector 1.
                        AdminPanelViewLambda1(1, state).invoke(null, currentComposer, 0)
                    }
                },
            )
        },
    ) { padding ->
        AdminPanelViewLambda1(0, state).invoke(padding, currentComposer, 0)
    }
}

/**
 * A selected user takes priority over the section. For example, selectedUser set while
 * activeSection is STATS gives the user profile title.
 */
private fun sectionTitle(state: AdminPanelState): Int = when {
    state.selectedUser != null -> R.string.screen_admin_user_profile
    else -> when (state.activeSection) {
        // The overview uses the panel's own title rather than a section title.
        AdminPanelSection.OVERVIEW -> R.string.screen_admin_panel_title
        AdminPanelSection.ACCOUNTS -> R.string.screen_admin_section_accounts
        AdminPanelSection.STATS -> R.string.screen_admin_section_stats
        AdminPanelSection.MONITORING -> R.string.screen_admin_section_monitoring
        AdminPanelSection.BLOCKED_ACCOUNTS -> R.string.screen_admin_section_blocked
        AdminPanelSection.DEVICES -> R.string.screen_admin_section_devices
        AdminPanelSection.BACKUPS -> R.string.screen_admin_section_backups
        AdminPanelSection.ALERTS -> R.string.screen_admin_section_alerts
        AdminPanelSection.SECURITY -> R.string.screen_admin_section_security
        AdminPanelSection.AUDIT -> R.string.screen_admin_section_audit
        AdminPanelSection.REWARDS -> R.string.screen_admin_section_rewards
        AdminPanelSection.VPN -> R.string.screen_admin_section_vpn
        AdminPanelSection.MAIL -> R.string.screen_admin_section_mail
    }
}

/** The authorized panel's body: the selected user's page, else the active section. */
@Composable
internal fun AdminPanelBody(state: AdminPanelState) {
    val user = state.selectedUser
    // The early return keeps the section content from also being drawn under the user page.
    if (user != null) {
        UserPage(state, user)
        return
    }
    when (state.activeSection) {
        AdminPanelSection.OVERVIEW -> DashboardContent(state)
        // Three sections share one list. AccountsContent tells them apart by activeSection, for
        // example by hiding search for BLOCKED_ACCOUNTS.
        AdminPanelSection.ACCOUNTS, AdminPanelSection.BLOCKED_ACCOUNTS, AdminPanelSection.DEVICES -> AccountsContent(state)
        AdminPanelSection.STATS -> StatsContent(state)
        AdminPanelSection.MONITORING -> MonitoringContent(state)
        AdminPanelSection.BACKUPS -> BackupsContent(state)
        AdminPanelSection.ALERTS -> AlertsContent(state)
        AdminPanelSection.SECURITY -> SecurityContent(state)
        AdminPanelSection.AUDIT -> AuditContent(state)
        // These three areas take their own sub-state from AdminPanelState, and
        // AdminPanelHolders.load does nothing for them.
        AdminPanelSection.REWARDS -> AdminRewardsSection(state.rewards)
        AdminPanelSection.VPN -> AdminVpnArea(state.vpn)
        AdminPanelSection.MAIL -> AdminMailArea(state.mail)
    }
}

@Composable
private fun SectionList(content: LazyListScope.() -> Unit) {
    // This is the common list for every section: full size, 16dp side padding, 24dp bottom padding
    // and 12dp between items.
    LazyColumn(
        modifier = Modifier.fillMaxSize(),
        contentPadding = PaddingValues(start = 16.dp, top = 4.dp, end = 16.dp, bottom = 24.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
        content = content,
    )
}

/** A decompiled item body (scope, composer, changed) drawn as a lazy item. */
private fun LazyListScope.compiledItem(key: Any, body: Any) {
    // The key's hashCode identifies the composable lambda, while the key itself keys the lazy
    // item. The body is invoked with changed 0.
    val lambda = androidx.compose.runtime.internal.composableLambdaInstance(key.hashCode(), true, body)
    item(key) { lambda.invoke(this, currentComposer, 0) }
}

/** The error of the last load, with a retry, as the first item of a section. */
internal fun errorItem(scope: LazyListScope, state: AdminPanelState) {
    // With no error message, no item is added and the function returns early.
    val message = state.errorMessage ?: return
    scope.item("error") { AdminErrorBox(message, AdminPanelEventAction(2, state)) }
}

/** The sections an operator opens from the overview, with their icon and accent. */
@Composable
private fun navEntries(state: AdminPanelState): List<NavEntry> = listOf(
    NavEntry(AdminPanelSection.ACCOUNTS, ImageVector.vectorResource(R.drawable.ic_compound_user_profile), AdminAccent.Blue, R.string.screen_admin_section_accounts, R.string.screen_admin_search_users_hint, state.overview?.totalUsers),
    NavEntry(AdminPanelSection.BLOCKED_ACCOUNTS, ImageVector.vectorResource(R.drawable.ic_compound_block), AdminAccent.Rose, R.string.screen_admin_section_blocked, R.string.screen_admin_filter_locked, state.overview?.lockedUsers),
    NavEntry(AdminPanelSection.STATS, ImageVector.vectorResource(R.drawable.ic_compound_chart), AdminAccent.Indigo, R.string.screen_admin_section_stats, R.string.screen_admin_chart_users, null),
    NavEntry(AdminPanelSection.MONITORING, ImageVector.vectorResource(R.drawable.ic_compound_computer), AdminAccent.Cyan, R.string.screen_admin_section_monitoring, R.string.screen_admin_mon_checks, null),
    NavEntry(AdminPanelSection.ALERTS, ImageVector.vectorResource(R.drawable.ic_compound_notifications), AdminAccent.Amber, R.string.screen_admin_section_alerts, R.string.screen_admin_no_alerts, state.overview?.activeAlertsCount?.takeIf { it > 0 }),
    NavEntry(AdminPanelSection.BACKUPS, ImageVector.vectorResource(R.drawable.ic_compound_files), AdminAccent.Emerald, R.string.screen_admin_section_backups, R.string.screen_admin_backup_last_success, null),
    NavEntry(AdminPanelSection.SECURITY, ImageVector.vectorResource(R.drawable.ic_compound_lock), AdminAccent.Violet, R.string.screen_admin_section_security, R.string.screen_admin_sec_admins_count, null),
    NavEntry(AdminPanelSection.AUDIT, ImageVector.vectorResource(R.drawable.ic_compound_history), AdminAccent.Slate, R.string.screen_admin_section_audit, R.string.screen_admin_sec_audit_count, null),
    NavEntry(AdminPanelSection.REWARDS, ImageVector.vectorResource(R.drawable.ic_compound_favourite), AdminAccent.Gold, R.string.screen_admin_section_rewards, R.string.screen_admin_rewards_tab_promos, null),
    NavEntry(AdminPanelSection.VPN, ImageVector.vectorResource(R.drawable.ic_compound_shield), AdminAccent.Green, R.string.screen_admin_section_vpn, R.string.screen_admin_vpn_users_section, null),
    NavEntry(AdminPanelSection.MAIL, ImageVector.vectorResource(R.drawable.ic_compound_email), AdminAccent.Blue, R.string.screen_admin_section_mail, R.string.screen_admin_section_mail, null),
)

/**
 * Matches exact lowercase strings. For example, "warn" maps to degraded, while null, "Warn" or
 * anything unlisted maps to unknown.
 */
private fun serverStatusText(status: String?): Int = when (status) {
    "healthy", "ok" -> R.string.screen_admin_server_healthy
    "degraded", "warn" -> R.string.screen_admin_server_degraded
    "critical", "down" -> R.string.screen_admin_server_critical
    else -> R.string.screen_admin_server_unknown
}

@Composable
private fun DashboardContent(state: AdminPanelState) {
    // This dash is handed to the KPI and live tiles as their placeholder text.
    val placeholder = "—"
    val entries = navEntries(state)
    // The argument is cast to AdminPanelSection, so callers must pass a section. Anything else
    // throws ClassCastException.
    val openSection: (Any?) -> Unit = { state.eventSink(AdminPanelEvent.SelectSection(it as AdminPanelSection)) }
    SectionList {
        errorItem(this, state)
        item("hero") {
            val status = state.overview?.serverStatus
            // The title comes from serverStatusText. The subtitle appears only once an overview
            // exists.
            AdminHeroCard(
                icon = ImageVector.vectorResource(R.drawable.ic_compound_admin),
                accent = AdminAccent.Indigo,
                title = stringResource(serverStatusText(status)),
                subtitle = state.overview?.let { stringResource(R.string.screen_admin_updated_at) + ": " + adminFormatTs(it.updatedAtMillis) },
            )
        }
        // The spinner shows only before the first overview arrives. A refresh over an existing
        // overview keeps the old figures visible instead.
        if (state.isLoading && state.overview == null) item("loading") { AdminLoading() }
        item("kpi") {
            Row(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
                // Ids 0, 1 and 2 choose the three KPI tiles. Each tile gets the overview (possibly
                // null), the placeholder and openSection.
                for (id in listOf(0, 1, 2)) AdminPanelViewLambda143(state.overview, placeholder, openSection, id).invoke(this, currentComposer as GapComposer, 0)
            }
        }
        item("live") {
            Row(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
                // Ids 0 and 1 choose the two live tiles, which get no click handler.
                for (id in listOf(0, 1)) AdminPanelViewLambda145(state.overview, placeholder, id).invoke(this, currentComposer as GapComposer, 0)
            }
        }
        // Keys are section names, and each section appears once in navEntries, so the keys are
        // unique. Two entries sharing the Blue accent does not matter here.
        items(entries, key = { it.section.name }) { entry ->
            AdminCard(onClick = { openSection(entry.section) }) {
                // A null badge gives no trailing pill. For alerts, takeIf hides a count of 0,
                // while 3 shows a pill reading "3".
                AdminNavRow(
                    icon = entry.icon,
                    accent = entry.accent,
                    title = stringResource(entry.title),
                    subtitle = stringResource(entry.subtitle),
                    onClick = { openSection(entry.section) },
                    trailing = entry.badge?.let { badge -> { AdminStatusPill(badge.toString(), AdminTone.Neutral, Modifier, true) } },
                )
            }
        }
    }
}

@Composable
private fun AccountsContent(state: AdminPanelState) {
    SectionList {
        errorItem(this, state)
        // The blocked list is loaded with a fixed empty query and the "locked" filter, so search
        // and filter controls would have no effect there.
        if (state.activeSection != AdminPanelSection.BLOCKED_ACCOUNTS) {
            compiledItem("search", AdminPanelViewLambda1(4, state))
            compiledItem("filter", AdminPanelViewLambda1(5, state))
        }
        // The loading and empty items exclude each other. While loading with users already
        // present, only the list shows.
        if (state.isLoading && state.users.isEmpty()) item("loading") { AdminLoading() }
        if (!state.isLoading && state.users.isEmpty()) {
            item("empty") { AdminEmptyState(ImageVector.vectorResource(R.drawable.ic_compound_user_profile), stringResource(R.string.screen_admin_no_data)) }
        }
        // The same helper type serves both the user and alert lists, given the list and the state.
        val users = AlertOrUserItem(state.users, state)
        // Items are keyed by userId. Compose requires these keys to be unique within the list.
        items(state.users.size, key = { state.users[it].userId }) { index -> with(users) { UserItem(index) } }
    }
}

@Composable
private fun StatsContent(state: AdminPanelState) {
    SectionList {
        errorItem(this, state)
        // Stats and monitoring share the range chips (selector 3). Changing the range affects the
        // period both loads use.
        compiledItem("range", AdminPanelViewLambda1(3, state))
        val stats = state.stats
        // With no stats and no load running, only the error and range items show.
        if (stats == null) {
            if (state.isLoading) item("loading") { AdminLoading() }
        } else {
            // Adds three items, keyed stats0 to stats2, each drawn from the same stats with its
            // own id.
            for (id in 0..2) compiledItem("stats$id", AdminPanelViewLambda59(stats, id))
        }
    }
}

@Composable
private fun MonitoringContent(state: AdminPanelState) {
    // The string is resolved here because the LazyColumn content lambda is not composable, so
    // stringResource cannot be called there directly.
    val unavailable = stringResource(R.string.screen_admin_monitoring_unavailable)
    SectionList {
        errorItem(this, state)
        compiledItem("range", AdminPanelViewLambda1(3, state))
        val monitoring = state.monitoring
        when {
            // The cases are checked in order: no data yet, server reports unavailable, then the
            // full set of items.
            monitoring == null -> if (state.isLoading) item("loading") { AdminLoading() }
            !monitoring.available -> item("unavailable") { AdminEmptyState(ImageVector.vectorResource(R.drawable.ic_compound_computer), unavailable) }
            else -> {
                // The stale item goes first so it sits above the figures. The host item appears
                // only when a host is present.
                if (monitoring.stale) compiledItem("stale", AdminPanelViewLambda77(monitoring, 0))
                monitoring.host?.let { compiledItem("host", AdminPanelSyntheticLambda79(it, unavailable, 0)) }
                compiledItem("cpu", AdminPanelViewLambda77(monitoring, 1))
                compiledItem("ram", AdminPanelViewLambda77(monitoring, 2))
                compiledItem("checks", AdminPanelViewLambda77(monitoring, 3))
                compiledItem("containers", AdminPanelViewLambda77(monitoring, 4))
            }
        }
    }
}

@Composable
private fun BackupsContent(state: AdminPanelState) {
    // Resolved outside the list for the same reason as in MonitoringContent, then passed to the
    // tiles and cards as their fallback text.
    val fallback = stringResource(R.string.screen_admin_no_data)
    SectionList {
        errorItem(this, state)
        val backups = state.backups
        when {
            backups == null -> if (state.isLoading) item("loading") { AdminLoading() }
            !backups.available -> item("unavailable") {
                AdminEmptyState(ImageVector.vectorResource(R.drawable.ic_compound_files), stringResource(R.string.screen_admin_backups_unavailable))
            }
            else -> {
                // The restic tiles appear only when restic data is present. The three cards below
                // always appear once backups are available.
                backups.restic?.let { restic -> item("restic") { ResticTiles(restic, fallback) } }
                // A single object built from backups and fallback draws all three cards.
                val cards = AdminBackupCardLambda(backups, fallback)
                item("postgres") { with(cards) { PostgresCard() } }
                item("friends") { with(cards) { FriendsCard() } }
                item("configs") { with(cards) { ConfigsCard() } }
            }
        }
    }
}

@Composable
private fun AlertsContent(state: AdminPanelState) {
    SectionList {
        errorItem(this, state)
        // This follows the same loading and empty rule as the accounts list, with its own icon and
        // no-alerts text.
        if (state.isLoading && state.alerts.isEmpty()) item("loading") { AdminLoading() }
        if (!state.isLoading && state.alerts.isEmpty()) {
            item("empty") { AdminEmptyState(ImageVector.vectorResource(R.drawable.ic_compound_check_circle_solid), stringResource(R.string.screen_admin_no_alerts)) }
        }
        val alerts = AlertOrUserItem(state.alerts, state)
        // Items are keyed by alert id, which must be unique within the list.
        items(state.alerts.size, key = { state.alerts[it].id }) { index -> with(alerts) { AlertItem(index) } }
    }
}

/** The TLS certificate's tone: under a week is critical, under a month a warning, unknown neutral. */
internal fun tlsTone(summary: TuBodyAdminSecuritySummary): AdminTone {
    // A null day count gives Neutral.
    val days = summary.tlsDaysRemaining ?: return AdminTone.Neutral
    return when {
        // For example, 6 days gives Critical, 7 gives Warn, 29 gives Warn and 30 gives Ok. A
        // negative count also gives Critical.
        days < 7 -> AdminTone.Critical
        days < 30 -> AdminTone.Warn
        else -> AdminTone.Ok
    }
}

@Composable
private fun SecurityContent(state: AdminPanelState) {
    val unavailable = stringResource(R.string.screen_admin_no_data)
    SectionList {
        errorItem(this, state)
        val summary = state.security
        if (summary == null) {
            if (state.isLoading) item("loading") { AdminLoading() }
        } else {
            // The tone is computed once from the summary and passed in alongside the no-data text.
            compiledItem("tiles", AdminPanelSyntheticLambda87(summary, tlsTone(summary), unavailable))
            // The audit part of the security page gets the whole state as well, with selector 0.
            compiledItem("audit", AdminPanelSyntheticLambda88(summary, state, 0))
        }
    }
}

@Composable
private fun AuditContent(state: AdminPanelState) {
    SectionList {
        errorItem(this, state)
        // The audit header uses selector 2.
        compiledItem("hero", AdminPanelViewLambda1(2, state))
        // Unlike accounts and alerts, an empty audit list that is not loading shows no empty-state
        // item.
        if (state.isLoading && state.auditEntries.isEmpty()) item("loading") { AdminLoading() }
        // An entry counts as ok only with no errorReason and a result of "ok" in any case. For
        // example, "OK" with no reason is ok, but "ok" with a reason is not.
        items(state.auditEntries, key = { it.id }) { entry ->
            val ok = entry.errorReason == null && entry.result.equals("ok", ignoreCase = true)
            AdminCard { with(AuditEntryContent(entry, ok)) { Content() } }
        }
    }
}

/**
 * One account's page: profile, actions, devices and danger zone ([AdminPanelViewLambda14]), and
 * the dialogs its actions open. The operator manages accounts other than admins while no change
 * is running; deactivation also needs the server to allow it.
 */
@Composable
private fun UserPage(state: AdminPanelState, user: TuBodyAdminUser) {
    // This is null unless access is Authorized, which makes canDeactivate false.
    val access = state.accessState as? TuBodyAdminAccessState.Authorized
    // Management is blocked for admins, for deactivated accounts and while any change is running.
    val canManage = !state.isMutating && !user.isAdmin && !user.deactivated
    val canDeactivate = access?.canDeactivate == true
    // All five flags are keyed by userId, so opening another user starts with every dialog closed.
    val rename = remember(user.userId) { mutableStateOf(false) }
    val username = remember(user.userId) { mutableStateOf(false) }
    val resetPassword = remember(user.userId) { mutableStateOf(false) }
    val lock = remember(user.userId) { mutableStateOf(false) }
    val deactivate = remember(user.userId) { mutableStateOf(false) }
    SectionList {
        // The page content is added into this list's LazyListScope, together with the five flags
        // and both permission results.
        AdminPanelViewLambda14(state, user, canManage, rename, username, resetPassword, lock, canDeactivate, deactivate).invoke(this)
    }
    // Rename and username dialogs start from the current value, or from empty when it is null.
    if (rename.value) TextDialog(state, user, R.string.screen_admin_action_rename, user.displayName.orEmpty(), rename, 2)
    if (username.value) TextDialog(state, user, R.string.screen_admin_action_username, user.username.orEmpty(), username, 3)
    // Lock and deactivate dialogs start empty. Only the deactivate dialog is styled as
    // destructive.
    if (lock.value) TextDialog(state, user, R.string.screen_admin_lock_reason_title, "", lock, 0)
    if (deactivate.value) TextDialog(state, user, R.string.screen_admin_action_deactivate, "", deactivate, 1, destructive = true)
    // The password dialog closes itself by clearing its flag.
    if (resetPassword.value) ResetPasswordDialog(state, user) { resetPassword.value = false }
    // When a reset result is present, this dialog shows it. Dismissing it goes through
    // AdminPanelEventAction with code 0.
    state.lastPasswordReset?.let { result ->
        AdminDialog(
            title = stringResource(R.string.screen_admin_action_reset_password),
            dismissText = stringResource(android.R.string.ok),
            onDismiss = AdminPanelEventAction(0, state),
        ) {
            // Shows the temporary password, or falls back to the user id when the server returned
            // none.
            Text(text = result.temporaryPassword ?: result.userId)
        }
    }
}

/**
 * A dialog asking for one text ([AdminPanelViewLambda16] sends it as the [action]'s event): the
 * lock reason (0), the user id typed again to confirm a deactivation (1), the new display name (2)
 * or the new username (3).
 */
@Composable
private fun TextDialog(
    state: AdminPanelState,
    user: TuBodyAdminUser,
    title: Int,
    initial: String,
    open: androidx.compose.runtime.MutableState<Boolean>,
    action: Int,
    destructive: Boolean = false,
) {
    // The state is remembered without a key, but the dialog leaves composition when it closes, so
    // each opening starts again from initial.
    val input = remember { mutableStateOf(initial) }
    // Deactivation needs the exact user id, so for user "@a:x" only typing "@a:x" enables confirm.
    // A lock reason may be empty. A rename or username must not be blank.
    val confirmEnabled = if (action == 1) input.value == user.userId else action == 0 || input.value.isNotBlank()
    AdminDialog(
        title = stringResource(title),
        dismissText = stringResource(android.R.string.cancel),
        onDismiss = { open.value = false },
        confirmText = stringResource(android.R.string.ok),
        onConfirm = AdminPanelViewLambda16(state, user, input, open, action),
        destructive = destructive,
        confirmEnabled = confirmEnabled,
    ) {
        // For deactivation, the label shows the user id, which is the text that must be typed.
        AdminTextField(value = input.value, onValueChange = { input.value = it }, label = if (action == 1) user.userId else stringResource(title))
    }
}

/** Resets the password, generated by the server unless one is typed, optionally logging out every device. */
@Composable
private fun ResetPasswordDialog(state: AdminPanelState, user: TuBodyAdminUser, onDismiss: () -> Unit) {
    var password by remember { mutableStateOf("") }
    // Logging out every device is checked by default.
    var logoutDevices by remember { mutableStateOf(true) }
    // A blank password sets the generate flag and sends null: "" gives true and null, while "abc"
    // gives false and "abc". The dialog then closes.
    AdminDialog(
        title = stringResource(R.string.screen_admin_action_reset_password),
        dismissText = stringResource(android.R.string.cancel),
        onDismiss = onDismiss,
        confirmText = stringResource(android.R.string.ok),
        onConfirm = {
            state.eventSink(AdminPanelEvent.ResetPassword(user.userId, password.isBlank(), logoutDevices, password.ifBlank { null }))
            onDismiss()
        },
    ) {
        AdminTextField(value = password, onValueChange = { password = it }, label = stringResource(R.string.screen_admin_action_reset_password), password = true)
        AdminCheckRow(label = stringResource(R.string.screen_admin_action_logout_all), checked = logoutDevices, onCheckedChange = { logoutDevices = it })
    }
}

/** The range chips of the stats and monitoring sections. */
@Composable
internal fun RangeChipsContent(state: AdminPanelState) {
    // Each range label is also the value sent in SelectRange.
    val options = listOf("1h", "24h", "7d", "30d").map { it to it }
    // The selected chip follows state.selectedRange. A tap sends SelectRange with that chip's
    // value.
    AdminChipRow(options, state.selectedRange, { state.eventSink(AdminPanelEvent.SelectRange(it)) })
}

// The sections by their compiled names, for the restart holder (AdminPanelViewLambda13) that
// holds the composer.
fun AccountsSection(state: AdminPanelState, composer: Composer, changed: Int) = ComposeUpdater.call(composer) { AccountsContent(state) }
/**
 * Each wrapper hands the composer and its section's content to ComposeUpdater.call.
 */
fun RangeChips(state: AdminPanelState, composer: Composer, changed: Int) = ComposeUpdater.call(composer) { RangeChipsContent(state) }
fun DashboardSection(state: AdminPanelState, composer: Composer, changed: Int) = ComposeUpdater.call(composer) { DashboardContent(state) }
fun AlertsSection(state: AdminPanelState, composer: Composer, changed: Int) = ComposeUpdater.call(composer) { AlertsContent(state) }
fun BackupsSection(state: AdminPanelState, composer: Composer, changed: Int) = ComposeUpdater.call(composer) { BackupsContent(state) }
fun MonitoringSection(state: AdminPanelState, composer: Composer, changed: Int) = ComposeUpdater.call(composer) { MonitoringContent(state) }
fun AuditSection(state: AdminPanelState, composer: Composer, changed: Int) = ComposeUpdater.call(composer) { AuditContent(state) }
fun SecuritySection(state: AdminPanelState, composer: Composer, changed: Int) = ComposeUpdater.call(composer) { SecurityContent(state) }
fun StatsSection(state: AdminPanelState, composer: Composer, changed: Int) = ComposeUpdater.call(composer) { StatsContent(state) }

/** A compiled item body ([block]: scope, composer, changed) as a lazy item's content. */
internal fun composableItem(key: Int, block: Any, tracked: Boolean): @Composable androidx.compose.foundation.lazy.LazyItemScope.() -> Unit {
    // Unlike compiledItem, the caller supplies an integer key and the tracked flag, and the
    // content is returned rather than added as an item. It is invoked with the current composer
    // and changed 0.
    val lambda = androidx.compose.runtime.internal.composableLambdaInstance(key, tracked, block)
    return { lambda.invoke(this, currentComposer, 0) }
}
