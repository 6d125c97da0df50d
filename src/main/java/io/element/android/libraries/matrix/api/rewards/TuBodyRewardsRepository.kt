package io.element.android.libraries.matrix.api.rewards

import io.element.android.libraries.matrix.api.core.UserId
import kotlinx.coroutines.flow.StateFlow

/**
 * Rewards of the session's user (catalog, own appearance, promo codes) and of other users
 * (their avatar appearance), plus the admin side. Every call returns a failed [Result] instead of throwing.
 */
interface TuBodyRewardsRepository {
    /** Appearances known so far, by user. */
    val appearancesFlow: StateFlow<Map<UserId, TuBodyAvatarAppearance>>

    /** Asks for the appearances of [userIds]; they arrive later in [appearancesFlow]. */
    fun requestAppearances(userIds: Collection<UserId>)

    suspend fun fetchOwnRewards(): Result<TuBodyOwnRewards>

    suspend fun redeem(code: String): Result<TuBodyRedeemResult>

    suspend fun updateAppearance(update: TuBodyAppearanceUpdate): Result<TuBodyOwnRewards>

    suspend fun fetchCatalog(): Result<List<TuBodyCatalogItem>>

    suspend fun adminStats(): Result<TuBodyRewardsStats>

    suspend fun adminCatalog(): Result<List<TuBodyCatalogItem>>

    suspend fun adminUpsertItem(draft: TuBodyCatalogItemDraft): Result<TuBodyCatalogItem>

    suspend fun adminListPromos(includeDisabled: Boolean): Result<List<TuBodyPromo>>

    suspend fun adminCreatePromo(draft: TuBodyPromoDraft): Result<TuBodyPromo>

    suspend fun adminUpdatePromo(id: Long, draft: TuBodyPromoDraft): Result<TuBodyPromo>

    suspend fun adminSetPromoEnabled(id: Long, enabled: Boolean, revokeRewards: Boolean): Result<TuBodyPromo>

    suspend fun adminArchivePromo(id: Long, revokeRewards: Boolean): Result<TuBodyPromo>

    suspend fun adminActivations(promoId: Long?): Result<List<TuBodyPromoActivation>>

    suspend fun adminGrant(userId: String, itemKey: String, count: Int?): Result<TuBodyRewardsGrantResult>

    suspend fun adminRevoke(id: Long, reason: String): Result<TuBodyRewardGrant>

    suspend fun adminAudit(): Result<List<TuBodyAuditEntry>>

    suspend fun adminUserGrants(userId: String): Result<List<TuBodyRewardGrant>>
}
