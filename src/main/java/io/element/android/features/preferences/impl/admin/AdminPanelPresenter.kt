/*
 * Builds the whole admin panel screen state in Compose from one composable presenter. It keeps
 * panel-wide holders for section, loading, errors, users, stats, monitoring, backups and security.
 * It also keeps three sub-areas (rewards, VPN, mail), and each has its own coroutine scope,
 * holders, a keyed LaunchedEffect that loads data and an event sink. Effects and sinks receive the
 * mutable holders themselves and write results back into them, which triggers recomposition. Each
 * pass then reads every holder's current value into immutable state objects. A sub-area loads only
 * while the admin access state is Authorized and its section, or for VPN and mail also OVERVIEW,
 * is shown.
 */
package io.element.android.features.preferences.impl.admin

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import io.element.android.features.preferences.impl.admin.rewards.AdminRewardsPresenter
import io.element.android.libraries.tubodyvpn.DefaultTuBodyVpnRepository
import io.element.android.call.ui.`CallStageKt$$ExternalSyntheticLambda23`
import io.element.android.features.home.impl.roomlist.`RoomListPresenter$present$3$1`
import io.element.android.features.preferences.impl.admin.mail.AdminMailInspectState
import io.element.android.features.preferences.impl.admin.mail.`AdminMailPresenter$present$1$1`
import io.element.android.features.preferences.impl.admin.mail.AdminMailState
import io.element.android.features.preferences.impl.admin.rewards.AdminRewardsBanner
import io.element.android.features.preferences.impl.admin.rewards.`AdminRewardsPresenter$present$1$1`
import io.element.android.features.preferences.impl.admin.rewards.`AdminRewardsPresenter$present$2$1`
import io.element.android.features.preferences.impl.admin.rewards.AdminRewardsState
import io.element.android.features.preferences.impl.admin.rewards.AdminRewardsTab
import io.element.android.features.preferences.impl.admin.vpn.AdminVpnState
import io.element.android.features.space.impl.root.`SpacePresenter$present$4$1`
import io.element.android.libraries.architecture.Presenter
import io.element.android.libraries.matrix.api.admin.TuBodyAdminAccessState
import io.element.android.libraries.matrix.api.admin.TuBodyAdminBackups
import io.element.android.libraries.matrix.api.admin.TuBodyAdminMonitoring
import io.element.android.libraries.matrix.api.admin.TuBodyAdminOverview
import io.element.android.libraries.matrix.api.admin.TuBodyAdminPasswordResetResult
import io.element.android.libraries.matrix.api.admin.TuBodyAdminSecuritySummary
import io.element.android.libraries.matrix.api.admin.TuBodyAdminStats
import io.element.android.libraries.matrix.api.admin.TuBodyAdminUser
import io.element.android.libraries.matrix.api.rewards.TuBodyCreatedPromo
import io.element.android.libraries.matrix.api.rewards.TuBodyRewardsStats
import io.element.android.libraries.matrix.impl.admin.DefaultTuBodyAdminRepository
import io.element.android.libraries.mediapickers.impl.DefaultPickerProvider
import io.element.android.libraries.tubodymail.TuBodyJmapClient
import io.element.android.libraries.tubodymail.TuBodyMailAdminOverview
import io.element.android.libraries.tubodyvpn.TuBodyVpnAdminOverview
import io.element.android.libraries.tubodyvpn.TuBodyVpnAdminUserDetails
import io.element.android.x.`MainActivityKt$TuBodyLaunchSplashOverlay$1$1`
import kotlinx.collections.immutable.persistentListOf
import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * The four constructor dependencies are public vals. `present` hands them to loaders and event
 * sinks; it never calls them directly.
 */
class AdminPanelPresenter(
    val adminRepository: DefaultTuBodyAdminRepository,
    val rewardsPresenter: AdminRewardsPresenter,
    val vpnPresenter: DefaultTuBodyVpnRepository,
    val mailPresenter: TuBodyJmapClient,
) : Presenter<AdminPanelState> {
    /**
     * Runs on every recomposition and builds a fresh AdminPanelState. The `remember` calls keep
     * the holders across passes, so the order of these calls must stay fixed between passes.
     */
    @Composable
    override fun present(): AdminPanelState {
        // Coroutines launched in this scope are cancelled when `present` leaves the composition.
        // This scope is used by `loadSection` and handed to the main loader and event sink.
        val scope = rememberCoroutineScope()
        // Collected as state, so each emission recomposes this function. The new value
        // re-evaluates every `is...Active` flag below, and those flags then restart or cancel
        // their effects.
        val accessState = adminRepository.accessStateFlow.collectAsState()
        // The panel opens on OVERVIEW. Because VPN and mail also treat OVERVIEW as active, their
        // loaders run on first display once access is Authorized.
        val section = remember { mutableStateOf(AdminPanelSection.OVERVIEW) }
        // Starts true, so the first frame shows loading before the initial effect has produced any
        // data.
        val isLoading = remember { mutableStateOf(true) }
        val isActionRunning = remember { mutableStateOf(false) }
        val error = remember { mutableStateOf<String?>(null) }
        val actionMessage = remember { mutableStateOf<String?>(null) }
        // This string is the default stats period. It is read both by `loadSection` defaults and,
        // through the holder, by the initial loader.
        val statsPeriod = remember { mutableStateOf("24h") }
        val overview = remember { mutableStateOf<TuBodyAdminOverview?>(null) }
        val users = remember { mutableStateOf<List<TuBodyAdminUser>>(emptyList()) }
        val userSearchQuery = remember { mutableStateOf("") }
        // Starts as "all"; together with the empty search query it forms the default user listing
        // filter.
        val userFilter = remember { mutableStateOf("all") }
        val selectedUser = remember { mutableStateOf<TuBodyAdminUser?>(null) }
        // The element type is written fully qualified, as are several other list holders below,
        // because the file imports only some types from that package.
        val selectedUserEntries = remember { mutableStateOf<List<io.element.android.libraries.matrix.api.admin.TuBodyAdminDevice>>(emptyList()) }
        val passwordResetResult = remember { mutableStateOf<TuBodyAdminPasswordResetResult?>(null) }
        val stats = remember { mutableStateOf<TuBodyAdminStats?>(null) }
        val monitoring = remember { mutableStateOf<TuBodyAdminMonitoring?>(null) }
        val backups = remember { mutableStateOf<TuBodyAdminBackups?>(null) }
        val backupEntries = remember { mutableStateOf<List<io.element.android.libraries.matrix.api.admin.TuBodyAdminAlert>>(emptyList()) }
        val securitySummary = remember { mutableStateOf<TuBodyAdminSecuritySummary?>(null) }
        val securityEntries = remember { mutableStateOf<List<io.element.android.libraries.matrix.api.admin.TuBodyAdminAuditEntry>>(emptyList()) }
        val securityQuery = remember { mutableStateOf("") }

        // Launches the loader for the given section, using the current period and user filters by default.
        fun loadSection(
            target: AdminPanelSection,
            period: String = statsPeriod.value,
            query: String = userSearchQuery.value,
            filter: String = userFilter.value,
        ) {
            // Default arguments are evaluated at call time. A call without overrides therefore
            // passes the period, query and filter current at that moment as plain values, and
            // later edits do not reach the launched loader.
            scope.launch(
                block = `AdminPanelPresenter$present$1$1`(
                    target,
                    this@AdminPanelPresenter,
                    period,
                    query,
                    filter,
                    isLoading,
                    error,
                    overview,
                    monitoring,
                    users,
                    stats,
                    backups,
                    backupEntries,
                    securitySummary,
                    securityQuery,
                    securityEntries,
                    null,
                ) as suspend CoroutineScope.() -> Unit,
            )
        }

        // Both parts must hold. For example, REWARDS with a non-Authorized access state gives
        // false, and the rewards effect below then restarts with an inactive flag.
        val isRewardsActive = section.value == AdminPanelSection.REWARDS &&
            accessState.value is TuBodyAdminAccessState.Authorized
        // Separate scope for rewards work. It is shared by the image picker callback and the
        // rewards event sink, so their coroutines are cancelled together when this composable
        // leaves the composition.
        val rewardsScope = rememberCoroutineScope()
        val rewardsTab = remember { mutableStateOf(AdminRewardsTab.PROMOS) }
        val rewardsLoading = remember { mutableStateOf(false) }
        val rewardsSaving = remember { mutableStateOf(false) }
        val rewardsError = remember { mutableStateOf<String?>(null) }
        val rewardsBanner = remember { mutableStateOf<AdminRewardsBanner?>(null) }
        val rewardsStats = remember { mutableStateOf<TuBodyRewardsStats?>(null) }
        val rewardsPromos = remember { mutableStateOf<List<io.element.android.features.preferences.impl.admin.rewards.TuBodyRewardsPromo>>(emptyList()) }
        val rewardsCampaignActive = remember { mutableStateOf(false) }
        val rewardsClaims = remember { mutableStateOf<List<io.element.android.features.preferences.impl.admin.rewards.TuBodyRewardsActivationType>>(emptyList()) }
        val rewardsHistory = remember { mutableStateOf<List<io.element.android.features.preferences.impl.admin.rewards.TuBodyRewardsActivation>>(emptyList()) }
        // Null means no points value is set. The holder is also an effect key below, so any change
        // to it restarts the rewards loader.
        val rewardsPoints = remember { mutableStateOf<Long?>(null) }
        val rewardsNote = remember { mutableStateOf("") }
        val rewardsPlan = remember { mutableStateOf<List<io.element.android.features.preferences.impl.admin.rewards.TuBodyRewardsGrant>>(emptyList()) }
        val rewardsLastApplied = remember { mutableStateOf<List<io.element.android.features.preferences.impl.admin.rewards.TuBodyAdminAuditEntry>>(emptyList()) }
        val lastCreatedPromo = remember { mutableStateOf<TuBodyCreatedPromo?>(null) }
        val rewardsImageUrl = remember { mutableStateOf<String?>(null) }
        val rewardsImageUploading = remember { mutableStateOf(false) }
        // The value matters only as an effect key. Any change made to it through the event sink
        // makes the rewards effect cancel and run again.
        val rewardsRefreshKey = remember { mutableIntStateOf(0) }
        // A change in any key cancels the running coroutine and starts a new one. These keys are
        // the active flag, tab, campaign flag, points and refresh counter.
        LaunchedEffect(
            isRewardsActive,
            rewardsTab.value,
            rewardsCampaignActive.value,
            rewardsPoints.value,
            rewardsRefreshKey.intValue,
            block = remember(isRewardsActive, rewardsPresenter) {
                // The block is rebuilt only when `isRewardsActive` or the repository changes.
                // Restarts caused by the other keys reuse this object, which holds the holders
                // themselves and so can read their current values.
                `AdminRewardsPresenter$present$1$1`(
                    isRewardsActive,
                    rewardsPresenter,
                    rewardsLoading,
                    rewardsError,
                    rewardsStats,
                    rewardsClaims,
                    rewardsTab,
                    rewardsCampaignActive,
                    rewardsPromos,
                    rewardsNote,
                    rewardsPlan,
                    rewardsPoints,
                    rewardsHistory,
                    rewardsLastApplied,
                    null,
                )
            } as suspend CoroutineScope.() -> Unit,
        )
        // The callback given to the picker is remembered per scope and repository. It receives the
        // uploading flag, image URL and error holders so an upload can report progress and failure
        // into rewards state.
        val promoImagePicker = DefaultPickerProvider.registerGalleryImagePicker(
            remember(rewardsScope, rewardsPresenter) {
                `CallStageKt$$ExternalSyntheticLambda23`(
                    rewardsScope,
                    rewardsImageUploading,
                    rewardsPresenter,
                    rewardsImageUrl,
                    rewardsError,
                    13,
                )
            },
        )
        // The sink is keyed on the picker as well. A new picker instance therefore yields a sink
        // that launches the current one. The tab, refresh, campaign, points, note, plan and image
        // holders are all passed in for the sink to update.
        val rewardsEventSink = remember(rewardsScope, rewardsPresenter, promoImagePicker) {
            `AdminRewardsPresenter$present$2$1`(
                rewardsScope,
                promoImagePicker,
                rewardsTab,
                rewardsRefreshKey,
                rewardsCampaignActive,
                rewardsSaving,
                rewardsPresenter,
                lastCreatedPromo,
                rewardsError,
                rewardsBanner,
                rewardsPoints,
                rewardsNote,
                rewardsPlan,
                rewardsImageUrl,
                rewardsImageUploading,
            )
        }
        // Built anew on every pass from current holder values. Each list is copied to an immutable
        // list so the UI receives a stable snapshot and never the mutable holder.
        val rewardsState = AdminRewardsState(
            rewardsTab.value,
            rewardsLoading.value,
            rewardsSaving.value,
            rewardsError.value,
            rewardsBanner.value,
            rewardsStats.value,
            rewardsPromos.value.toImmutableList(),
            rewardsCampaignActive.value,
            rewardsClaims.value.toImmutableList(),
            rewardsHistory.value.toImmutableList(),
            rewardsPoints.value,
            rewardsNote.value,
            rewardsPlan.value.toImmutableList(),
            rewardsLastApplied.value.toImmutableList(),
            lastCreatedPromo.value,
            rewardsImageUrl.value,
            rewardsImageUploading.value,
            rewardsEventSink,
        )

        // True on VPN or OVERVIEW while Authorized. Switching from OVERVIEW to VPN keeps it true,
        // so the effect is not restarted by that switch alone.
        val isVpnActive = (section.value == AdminPanelSection.VPN || section.value == AdminPanelSection.OVERVIEW) &&
            accessState.value is TuBodyAdminAccessState.Authorized
        val vpnScope = rememberCoroutineScope()
        val vpnLoading = remember { mutableStateOf(false) }
        val vpnActionRunning = remember { mutableStateOf(false) }
        // Shared by the loader effect and the event sink: both receive this holder, so either can
        // set or clear it.
        val vpnMissingToken = remember { mutableStateOf(false) }
        val vpnUserActionRunning = remember { mutableStateOf(false) }
        val vpnOverview = remember { mutableStateOf<TuBodyVpnAdminOverview?>(null) }
        val vpnUsers = remember { mutableStateOf<List<io.element.android.libraries.tubodyvpn.TuBodyVpnAdminUser>>(emptyList()) }
        // Also an effect key below. Selecting or clearing a user restarts the VPN loader, which
        // receives this holder and the details holder.
        val vpnSelectedUserId = remember { mutableStateOf<String?>(null) }
        val vpnSelectedUserDetails = remember { mutableStateOf<TuBodyVpnAdminUserDetails?>(null) }
        val vpnRefreshKey = remember { mutableIntStateOf(0) }
        // Keyed on the active flag, refresh counter and selected user id. Any change cancels the
        // running VPN load and starts another.
        LaunchedEffect(
            isVpnActive,
            vpnRefreshKey.intValue,
            vpnSelectedUserId.value,
            block = remember(isVpnActive, vpnPresenter) {
                // As with rewards, the block is only rebuilt when the active flag or repository
                // changes. Restarts from the refresh counter or selection reuse it and read those
                // holders directly.
                `MainActivityKt$TuBodyLaunchSplashOverlay$1$1`(
                    isVpnActive,
                    vpnPresenter,
                    vpnLoading,
                    vpnOverview,
                    vpnMissingToken,
                    vpnUsers,
                    vpnSelectedUserId,
                    vpnSelectedUserDetails,
                    null,
                )
            } as suspend CoroutineScope.() -> Unit,
        )
        // The sink is remembered per scope and repository, so it survives recompositions. It gets
        // the refresh counter and selection holders, which are the inputs that drive the VPN
        // effect.
        val vpnEventSink = remember(vpnScope, vpnPresenter) {
            `RoomListPresenter$present$3$1`(
                vpnRefreshKey,
                vpnPresenter,
                vpnScope,
                vpnActionRunning,
                vpnUserActionRunning,
                vpnMissingToken,
                vpnSelectedUserId,
                vpnSelectedUserDetails,
            )
        }
        // The VPN user list is copied to an immutable list on each pass. `vpnSelectedUserId` is
        // not part of this state, only its loaded details.
        val vpnState = AdminVpnState(
            vpnLoading.value,
            vpnActionRunning.value,
            vpnMissingToken.value,
            vpnUserActionRunning.value,
            vpnOverview.value,
            vpnUsers.value.toImmutableList(),
            vpnSelectedUserDetails.value,
            vpnEventSink,
        )

        // Same gating as VPN: MAIL or OVERVIEW, and only while Authorized.
        val isMailActive = (section.value == AdminPanelSection.MAIL || section.value == AdminPanelSection.OVERVIEW) &&
            accessState.value is TuBodyAdminAccessState.Authorized
        val mailScope = rememberCoroutineScope()
        val mailLoading = remember { mutableStateOf(false) }
        val mailSaving = remember { mutableStateOf(false) }
        val mailError = remember { mutableStateOf<String?>(null) }
        val mailMessage = remember { mutableStateOf<String?>(null) }
        val mailFilter = remember { mutableStateOf("") }
        val mailOverview = remember { mutableStateOf<TuBodyMailAdminOverview?>(null) }
        val mailSelectedEmail = remember { mutableStateOf<String?>(null) }
        // Starts from a default-constructed inspect state rather than null, so the UI always has
        // an inspect object to render.
        val mailInspect = remember { mutableStateOf(AdminMailInspectState()) }
        val mailRefreshKey = remember { mutableIntStateOf(0) }
        // The filter text is an effect key. Every edit to it cancels the running mail load and
        // starts a new one with the updated filter read through the holder.
        LaunchedEffect(
            isMailActive,
            mailRefreshKey.intValue,
            mailFilter.value,
            block = remember(isMailActive, mailPresenter) {
                `AdminMailPresenter$present$1$1`(
                    isMailActive,
                    mailPresenter,
                    mailFilter,
                    mailLoading,
                    mailOverview,
                    mailError,
                    null,
                )
            } as suspend CoroutineScope.() -> Unit,
        )
        // The mail sink receives the filter, refresh counter, selection and inspect holders.
        // Through them it can trigger reloads and update inspection results.
        val mailEventSink = remember(mailScope, mailPresenter) {
            `SpacePresenter$present$4$1`(
                mailScope,
                mailRefreshKey,
                mailError,
                mailMessage,
                mailFilter,
                mailPresenter,
                mailSaving,
                mailOverview,
                mailSelectedEmail,
                mailInspect,
            )
        }
        val mailState = AdminMailState(
            mailLoading.value,
            mailSaving.value,
            mailError.value,
            mailMessage.value,
            mailFilter.value,
            mailOverview.value,
            mailSelectedEmail.value,
            mailInspect.value,
            mailEventSink,
        )

        // The key is the constant Unit, so this runs once each time `present` enters the
        // composition. It receives the period, query and filter holders rather than values, so it
        // reads whatever they hold when it runs.
        LaunchedEffect(
            Unit,
            block = remember(scope, this) {
                `AdminPanelPresenter$present$1$1`(
                    this,
                    scope,
                    statsPeriod,
                    userSearchQuery,
                    userFilter,
                    isLoading,
                    error,
                    overview,
                    monitoring,
                    users,
                    stats,
                    backups,
                    backupEntries,
                    securitySummary,
                    securityQuery,
                    securityEntries,
                    null,
                )
            } as suspend CoroutineScope.() -> Unit,
        )

        // `remember` compares keys with equals. The sink is rebuilt whenever any sub-state
        // compares unequal to its previous value, so it always holds the latest rewards, VPN and
        // mail states.
        val eventSink = remember(scope, this, rewardsState, vpnState, mailState) {
            `AdminPanelPresenter$present$2$1`(
                rewardsState,
                vpnState,
                mailState,
                scope,
                section,
                selectedUser,
                statsPeriod,
                userSearchQuery,
                userFilter,
                this,
                isLoading,
                error,
                overview,
                monitoring,
                users,
                stats,
                backups,
                backupEntries,
                securitySummary,
                securityQuery,
                securityEntries,
                selectedUserEntries,
                isActionRunning,
                actionMessage,
                passwordResetResult,
            )
        }

        // Empty lists become `persistentListOf()` and non-empty ones are converted with
        // `toImmutableList()`. The returned state therefore only ever carries immutable lists.
        return AdminPanelState(
            accessState.value,
            section.value,
            isLoading.value,
            isActionRunning.value,
            error.value,
            actionMessage.value,
            statsPeriod.value,
            overview.value,
            if (users.value.isEmpty()) persistentListOf() else users.value.toImmutableList(),
            userSearchQuery.value,
            userFilter.value,
            selectedUser.value,
            if (selectedUserEntries.value.isEmpty()) persistentListOf() else selectedUserEntries.value.toImmutableList(),
            passwordResetResult.value,
            stats.value,
            monitoring.value,
            backups.value,
            if (backupEntries.value.isEmpty()) persistentListOf() else backupEntries.value.toImmutableList(),
            securitySummary.value,
            if (securityEntries.value.isEmpty()) persistentListOf() else securityEntries.value.toImmutableList(),
            securityQuery.value,
            rewardsState,
            vpnState,
            mailState,
            eventSink,
        )
    }
}
