package io.element.android.libraries.matrix.api.rewards

/**
 * A promo as the admin side lists, creates and updates it: the rewards API returns a [TuBodyPromoCode] there.
 */
typealias TuBodyPromo = TuBodyPromoCode
