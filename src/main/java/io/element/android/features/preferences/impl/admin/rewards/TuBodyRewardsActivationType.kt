package io.element.android.features.preferences.impl.admin.rewards

import io.element.android.libraries.matrix.api.rewards.TuBodyCatalogItem

/** A catalog item a promo or a grant can give: the admin rewards files name the rewards API's [TuBodyCatalogItem] so. */
typealias TuBodyRewardsActivationType = TuBodyCatalogItem
