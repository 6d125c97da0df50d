/*
 * A rewards failure subtype that is told apart by its type alone, carrying a message and a cause.
 */
package io.element.android.libraries.matrix.api.rewards;

public final class TuBodyRewardsException$PromoDisabled extends TuBodyRewardsException {
    public TuBodyRewardsException$PromoDisabled(String str, Throwable th) {
        super(str, th);
    }
}
