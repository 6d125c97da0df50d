/*
 * A rewards failure subtype adding no fields; its message and cause go straight to
 * TuBodyRewardsException.
 */
package io.element.android.libraries.matrix.api.rewards;

public final class TuBodyRewardsException$PromoNotFound extends TuBodyRewardsException {
    public TuBodyRewardsException$PromoNotFound(String str, Throwable th) {
        super(str, th);
    }
}
