/*
 * A rewards failure subtype passing its message and cause unchanged to the base.
 */
package io.element.android.libraries.matrix.api.rewards;

public final class TuBodyRewardsException$PromoExpired extends TuBodyRewardsException {
    public TuBodyRewardsException$PromoExpired(String str, Throwable th) {
        super(str, th);
    }
}
