package io.element.android.features.preferences.impl.rewards

import io.element.android.libraries.matrix.api.rewards.TuBodyRewardGrant

/**
 * One line of the promo code history: a reward granted to the user, with its kind, title, grant
 * and expiry times and state.
 */
typealias TuBodyPromoCodeHistoryEntry = TuBodyRewardGrant
