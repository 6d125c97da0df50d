package io.element.android.libraries.matrix.api.rewards

/**
 * One item of the reward catalog.
 */
data class TuBodyCatalogItem(
    val id: String,
    val kind: TuBodyRewardKind,
    val isExclusive: Boolean,
    val title: String,
    val description: String,
    val styleId: String?,
    val mxcUrl: String?,
    val isEnabled: Boolean,
    val isOwned: Boolean,
    val isAvailable: Boolean,
    val bundleItemIds: List<String>,
    val requiredLevel: Int? = null,
    val priceCoins: Int? = null,
)
