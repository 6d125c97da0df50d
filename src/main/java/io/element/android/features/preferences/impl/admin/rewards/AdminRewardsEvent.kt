/*
 * Defines every action the admin rewards screen can send as a sealed set, so a handler's when over
 * them can be exhaustive. Data objects carry no payload, while data classes carry ids, drafts and
 * flags for promos, catalog items and user grants.
 */
package io.element.android.features.preferences.impl.admin.rewards

import io.element.android.libraries.matrix.api.rewards.TuBodyCatalogItemDraft
import io.element.android.libraries.matrix.api.rewards.TuBodyPromoDraft

/** Events from the admin rewards UI. */
sealed interface AdminRewardsEvent {
    data class ArchivePromo(val id: Long, val revokeRewards: Boolean) : AdminRewardsEvent

    data object ClearUploadedCover : AdminRewardsEvent

    data class CreatePromo(val draft: TuBodyPromoDraft) : AdminRewardsEvent

    data object DismissCreatedPromo : AdminRewardsEvent

    data object DismissMessage : AdminRewardsEvent

    /**
     * durationDays is nullable, so a grant can be sent without any day count.
     */
    data class Grant(val userId: String, val itemId: String, val durationDays: Int?) : AdminRewardsEvent

    data class LookupGrants(val userId: String) : AdminRewardsEvent

    data object PickCoverImage : AdminRewardsEvent

    data object Refresh : AdminRewardsEvent

    data class Revoke(val grantId: Long, val reason: String) : AdminRewardsEvent

    data class SelectTab(val tab: AdminRewardsTab) : AdminRewardsEvent

    data class SetPromoEnabled(val id: Long, val enabled: Boolean, val revokeRewards: Boolean) : AdminRewardsEvent

    data class SetShowArchived(val show: Boolean) : AdminRewardsEvent

    /**
     * promoId is nullable, so null is a case of its own, apart from any promo id.
     */
    data class ShowActivations(val promoId: Long?) : AdminRewardsEvent

    data class UpdatePromo(val id: Long, val draft: TuBodyPromoDraft) : AdminRewardsEvent

    data class UpsertItem(val draft: TuBodyCatalogItemDraft) : AdminRewardsEvent
}
