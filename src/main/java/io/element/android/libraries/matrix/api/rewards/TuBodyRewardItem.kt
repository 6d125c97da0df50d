package io.element.android.libraries.matrix.api.rewards

/** An item of the reward catalog, as the profile appearance screen lists it. */
typealias TuBodyRewardItem = TuBodyCatalogItem
