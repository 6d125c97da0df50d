package io.element.android.features.preferences.impl.admin.rewards

import io.element.android.libraries.matrix.api.rewards.TuBodyPromoActivation

/** A activation of a promo code: the admin rewards files name the rewards API's [TuBodyPromoActivation] so. */
typealias TuBodyRewardsActivation = TuBodyPromoActivation
