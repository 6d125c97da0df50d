/*
 * A rewards failure that always has the same fixed message and a null cause, so callers tell it
 * apart by type.
 */
package io.element.android.libraries.matrix.api.rewards;

public final class TuBodyRewardsException$RateLimited extends TuBodyRewardsException {
    public TuBodyRewardsException$RateLimited() {
        super("Rate limit exceeded", null);
    }
}
