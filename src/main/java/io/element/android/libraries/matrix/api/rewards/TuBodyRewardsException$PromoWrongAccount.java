/*
 * A rewards failure subtype whose constructor forwards both its message and its cause to the base.
 */
package io.element.android.libraries.matrix.api.rewards;

public final class TuBodyRewardsException$PromoWrongAccount extends TuBodyRewardsException {
    public TuBodyRewardsException$PromoWrongAccount(String str, Throwable th) {
        super(str, th);
    }
}
