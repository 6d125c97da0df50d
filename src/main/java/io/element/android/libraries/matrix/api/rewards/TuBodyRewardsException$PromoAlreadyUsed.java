/*
 * A rewards failure subtype adding no state; its constructor passes the message and cause upward.
 */
package io.element.android.libraries.matrix.api.rewards;

public final class TuBodyRewardsException$PromoAlreadyUsed extends TuBodyRewardsException {
    public TuBodyRewardsException$PromoAlreadyUsed(String str, Throwable th) {
        super(str, th);
    }
}
