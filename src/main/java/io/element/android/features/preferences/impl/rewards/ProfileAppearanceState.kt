/*
 * Holds the profile appearance screen's data and derives per-kind item lists from the catalog.
 * items() keeps the enabled entries of one kind, sorted by price with unpriced entries last.
 * freeItems and premiumItems split that list on isExclusive. badgeItems narrows it to styled
 * badges plus the "badge.tubody" entry, and selectedBadgeItemId chooses from badgeItems.
 */
package io.element.android.features.preferences.impl.rewards

import io.element.android.libraries.matrix.api.rewards.TuBodyAppearanceSelection
import io.element.android.libraries.matrix.api.rewards.TuBodyBadge
import io.element.android.libraries.matrix.api.rewards.TuBodyCatalogItem
import io.element.android.libraries.matrix.api.rewards.TuBodyRewardKind
import kotlinx.collections.immutable.ImmutableList

data class ProfileAppearanceState(
    val userId: String,
    val displayName: String,
    val avatarUrl: String?,
    val catalog: ImmutableList<TuBodyCatalogItem>,
    val isLoading: Boolean,
    val saved: TuBodyAppearanceSelection,
    val pending: TuBodyAppearanceSelection,
    val ownedBadge: TuBodyBadge?,
    val isSaving: Boolean,
    val isUploadingPhoto: Boolean,
    val error: AppearanceError?,
    val eventSink: (ProfileAppearanceEvent) -> Unit,
) {
    fun freeItems(kind: TuBodyRewardKind): ArrayList<TuBodyCatalogItem> =
        items(kind).filterNotTo(ArrayList()) { it.isExclusive }

    /**
     * sortedWith is stable, so entries with equal requiredLevel keep their price order; levels 5,
     * null, 2 come out as 2, 5, null.
     */
    fun premiumItems(kind: TuBodyRewardKind): List<TuBodyCatalogItem> =
        items(kind)
            .filter { it.isExclusive }
            .sortedWith(compareBy<TuBodyCatalogItem> { it.requiredLevel == null }.thenBy { it.requiredLevel ?: Int.MAX_VALUE })

    val badgeItems: ArrayList<TuBodyCatalogItem> get() =
        items(TuBodyRewardKind.BADGE).filterTo(ArrayList()) { it.styleId != null || it.id == "badge.tubody" }

    /** Selected badge-style item id, derived from the pending selection and ownership. */
    val selectedBadgeItemId: String? get() {
        val pendingId = pending.badgeItemId
        // A pending id that is missing from badgeItems or not owned is ignored; the result is null
        // when the fallback is not owned either.
        if (pendingId != null && badgeItems.any { it.id == pendingId && it.isOwned }) return pendingId
        return badgeItems.firstOrNull { it.id == "badge.tubody" && it.isOwned }?.id
    }

    fun items(kind: TuBodyRewardKind): List<TuBodyCatalogItem> =
        catalog
            .filter { it.kind == kind && it.isEnabled }
            .sortedWith(compareBy<TuBodyCatalogItem> { it.priceCoins == null }.thenBy { it.priceCoins ?: Int.MAX_VALUE })
}
