package io.element.android.features.preferences.impl.admin.rewards

import io.element.android.libraries.matrix.api.rewards.TuBodyPromoCode

/**
 * Wrapper state для редактора промо; `promo` может быть null.
 */
data class PromoEditorTarget(
    val promo: TuBodyPromoCode?,
)
