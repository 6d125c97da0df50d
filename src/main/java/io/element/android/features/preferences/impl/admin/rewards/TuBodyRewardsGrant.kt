package io.element.android.features.preferences.impl.admin.rewards

import io.element.android.libraries.matrix.api.rewards.TuBodyRewardGrant

/** A reward granted to a user, as the admin lists it: the admin rewards files name the rewards API's [TuBodyRewardGrant] so. */
typealias TuBodyRewardsGrant = TuBodyRewardGrant
