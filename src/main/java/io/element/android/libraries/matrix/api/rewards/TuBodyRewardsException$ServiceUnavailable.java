/*
 * A rewards failure subtype that holds a message and a cause, both passed unchanged to the base
 * class.
 */
package io.element.android.libraries.matrix.api.rewards;

public final class TuBodyRewardsException$ServiceUnavailable extends TuBodyRewardsException {
    public TuBodyRewardsException$ServiceUnavailable(String str, Throwable th) {
        super(str, th);
    }
}
