/*
 * Refreshes the admin rewards screen by running sequential repository calls and writing each
 * successful result into the matching state holder. Every failure is routed through
 * presentOnFailure into the error holder, with the loading flag held true for the whole pass.
 */
package io.element.android.features.preferences.impl.admin.rewards

import androidx.compose.runtime.MutableState
import io.element.android.libraries.matrix.api.rewards.TuBodyCatalogItem
import io.element.android.libraries.matrix.api.rewards.TuBodyRewardsAuditEntry
import io.element.android.libraries.matrix.api.rewards.TuBodyRewardsStats

/**
 * On-demand loading: always the KPIs + item catalog, plus the list for the active tab.
 */
internal suspend fun AdminRewardsPresenter.loadRewards(
    isActive: Boolean,
    loading: MutableState<Boolean>,
    error: MutableState<String?>,
    stats: MutableState<TuBodyRewardsStats?>,
    catalog: MutableState<List<TuBodyCatalogItem>>,
    tab: MutableState<AdminRewardsTab>,
    showArchived: MutableState<Boolean>,
    promos: MutableState<List<TuBodyRewardsPromo>>,
    grantsUserId: MutableState<String>,
    grants: MutableState<List<TuBodyRewardsGrant>>,
    activationsPromoId: MutableState<Long?>,
    activations: MutableState<List<TuBodyRewardsActivation>>,
    audit: MutableState<List<TuBodyRewardsAuditEntry>>,
) {
    // An inactive call returns before touching any state, so loading and error keep their previous
    // values.
    if (!isActive) return
    loading.value = true
    // The old error is cleared up front, so only failures from this pass remain. Each failing call
    // below reports separately.
    error.value = null

    // Stats and catalog are fetched independently of the tab and of each other, so a stats failure
    // still lets the catalog load.
    rewardsRepository.adminStats().onSuccess { stats.value = it }.onFailure { AdminRewardsPresenter.presentOnFailure(error, it) }
    rewardsRepository.adminCatalog().onSuccess { catalog.value = it }.onFailure { AdminRewardsPresenter.presentOnFailure(error, it) }

    when (tab.value) {
        AdminRewardsTab.PROMOS -> rewardsRepository
            .adminListPromos(showArchived.value)
            .onSuccess { promos.value = it }.onFailure { AdminRewardsPresenter.presentOnFailure(error, it) }
        // With a blank user id no request is made and grants keeps its current value. That value
        // is empty after LookupGrants.
        AdminRewardsTab.GRANTS -> if (grantsUserId.value.isNotBlank()) {
            rewardsRepository.adminUserGrants(grantsUserId.value).onSuccess { grants.value = it }.onFailure { AdminRewardsPresenter.presentOnFailure(error, it) }
        }
        AdminRewardsTab.CATALOG -> Unit // nothing extra
        // activationsPromoId may be null here and is passed to the repository unchanged.
        AdminRewardsTab.ACTIVATIONS -> rewardsRepository
            .adminActivations(activationsPromoId.value)
            .onSuccess { activations.value = it }.onFailure { AdminRewardsPresenter.presentOnFailure(error, it) }
        AdminRewardsTab.AUDIT -> rewardsRepository.adminAudit().onSuccess { audit.value = it }.onFailure { AdminRewardsPresenter.presentOnFailure(error, it) }
    }
    // loading is reset only after every call for the active tab has returned.
    loading.value = false
}
