package io.element.android.features.preferences.impl.admin.rewards

import io.element.android.libraries.matrix.api.rewards.TuBodyCreatedPromo
import io.element.android.libraries.matrix.api.rewards.TuBodyRewardsStats
import kotlinx.collections.immutable.ImmutableList

/**
 * Estado inmutable da pantalla "Recompensas".
 */
data class AdminRewardsState(
    val tab: AdminRewardsTab,
    val isLoading: Boolean,
    val isMutating: Boolean,
    val errorMessage: String?,
    val banner: AdminRewardsBanner?,
    val stats: TuBodyRewardsStats?,
    val promos: ImmutableList<TuBodyRewardsPromo>,
    val showArchived: Boolean,
    val catalog: ImmutableList<TuBodyRewardsActivationType>,
    val activations: ImmutableList<TuBodyRewardsActivation>,
    val activationsPromoId: Long?,
    val grantsUserId: String,
    val grants: ImmutableList<TuBodyUserReward>,
    val audit: ImmutableList<TuBodyAdminAuditEntry>,
    /**
     * Promo recién creada. null cuando no hay nada que mostrar.
     */
    val createdPromo: TuBodyCreatedPromo?,
    /**
     * MXC devuelto por el último upload de portada.
     */
    val uploadedCoverMxc: String?,
    val isUploadingCover: Boolean,
    val eventSink: (AdminRewardsEvent) -> Unit,
)
