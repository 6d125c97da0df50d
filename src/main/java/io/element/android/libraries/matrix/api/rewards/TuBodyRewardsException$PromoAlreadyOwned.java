/*
 * A rewards failure subtype; it forwards a message and an optional cause to the abstract base.
 */
package io.element.android.libraries.matrix.api.rewards;

public final class TuBodyRewardsException$PromoAlreadyOwned extends TuBodyRewardsException {
    public TuBodyRewardsException$PromoAlreadyOwned(String str, Throwable th) {
        super(str, th);
    }
}
