/*
 * Editable fields of a catalog item; unlike the catalog item, it has no kind, ownership,
 * availability, level or price.
 */
package io.element.android.libraries.matrix.api.rewards

data class TuBodyCatalogItemDraft(
    val id: String,
    val isExclusive: Boolean,
    val title: String,
    val description: String,
    val styleId: String?,
    val mxcUrl: String?,
    val bundleItemIds: List<String>,
    val isEnabled: Boolean,
)
