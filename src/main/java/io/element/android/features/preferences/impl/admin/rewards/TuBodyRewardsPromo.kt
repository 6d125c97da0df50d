package io.element.android.features.preferences.impl.admin.rewards

import io.element.android.libraries.matrix.api.rewards.TuBodyPromoCode

/** A promo as the admin lists it: the admin rewards files name the rewards API's [TuBodyPromoCode] so. */
typealias TuBodyRewardsPromo = TuBodyPromoCode
