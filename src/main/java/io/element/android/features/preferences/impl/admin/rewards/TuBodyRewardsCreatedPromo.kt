package io.element.android.features.preferences.impl.admin.rewards

import io.element.android.libraries.matrix.api.rewards.TuBodyCreatedPromo

/** A promo just created, with its code: the admin rewards files name the rewards API's [TuBodyCreatedPromo] so. */
typealias TuBodyRewardsCreatedPromo = TuBodyCreatedPromo
