/*
 * Binds a promo code to a two-argument callback so it can be used as a no-argument action. With
 * classId 0 the callback gets the code and false; with any other value it gets the code and true.
 */
package io.element.android.features.preferences.impl.admin.rewards

import io.element.android.libraries.matrix.api.rewards.TuBodyPromoCode

class PromoCodeCallbackLambda(
    private val lambda: (TuBodyPromoCode, Boolean) -> Unit,
    private val code: TuBodyPromoCode,
    private val classId: Int,
) : () -> Unit {
    public override operator fun invoke() {
        when (classId) {
            0 -> {
                lambda(code, false)
            }
            else -> {
                lambda(code, true)
            }
        }
    }
}
