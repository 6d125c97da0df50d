/*
 * A rewards failure subtype that carries only the message and cause given to its constructor.
 */
package io.element.android.libraries.matrix.api.rewards;

public final class TuBodyRewardsException$PromoLimitReached extends TuBodyRewardsException {
    public TuBodyRewardsException$PromoLimitReached(String str, Throwable th) {
        super(str, th);
    }
}
