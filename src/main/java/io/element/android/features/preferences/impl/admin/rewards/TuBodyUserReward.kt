package io.element.android.features.preferences.impl.admin.rewards

import io.element.android.libraries.matrix.api.rewards.TuBodyRewardGrant

/** A reward a user holds, as the admin panel shows it: the admin rewards files name the rewards API's [TuBodyRewardGrant] so. */
typealias TuBodyUserReward = TuBodyRewardGrant
