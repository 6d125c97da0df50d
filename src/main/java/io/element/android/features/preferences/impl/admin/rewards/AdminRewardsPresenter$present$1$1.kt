/*
 * Bridges the rewards area's load into the suspending shape the presenter's effect expects. The
 * constructor captures the presenter and every state holder of the area, and each invocation
 * passes all of them to loadRewards in a single call. The holders are MutableState, so whatever
 * loadRewards writes into them reaches the composition that reads them.
 */
package io.element.android.features.preferences.impl.admin.rewards

import androidx.compose.runtime.MutableState
import io.element.android.libraries.matrix.api.rewards.TuBodyCatalogItem
import io.element.android.libraries.matrix.api.rewards.TuBodyRewardsAuditEntry
import io.element.android.libraries.matrix.api.rewards.TuBodyRewardsStats
import kotlinx.coroutines.CoroutineScope

/** The admin rewards area's load, run as the presenter's effect: [loadRewards] with the area's holders. */
class `AdminRewardsPresenter$present$1$1`(
    private val isActive: Boolean,
    private val presenter: AdminRewardsPresenter,
    private val loading: MutableState<Boolean>,
    private val error: MutableState<String?>,
    private val stats: MutableState<TuBodyRewardsStats?>,
    private val catalog: MutableState<List<TuBodyCatalogItem>>,
    private val tab: MutableState<AdminRewardsTab>,
    private val showArchived: MutableState<Boolean>,
    private val promos: MutableState<List<TuBodyRewardsPromo>>,
    private val grantsUserId: MutableState<String>,
    private val grants: MutableState<List<TuBodyRewardsGrant>>,
    private val activationsPromoId: MutableState<Long?>,
    private val activations: MutableState<List<TuBodyRewardsActivation>>,
    private val audit: MutableState<List<TuBodyRewardsAuditEntry>>,
    @Suppress("UNUSED_PARAMETER") continuation: Any?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // The argument order must match loadRewards's parameter list. The coroutine scope given to
        // invoke is not passed on.
        presenter.loadRewards(isActive, loading, error, stats, catalog, tab, showArchived, promos, grantsUserId, grants, activationsPromoId, activations, audit)
    }
}
