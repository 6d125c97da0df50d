/*
 * A rewards failure subtype that passes its message and cause unchanged to TuBodyRewardsException.
 */
package io.element.android.libraries.matrix.api.rewards;

public final class TuBodyRewardsException$ItemLocked extends TuBodyRewardsException {
    public TuBodyRewardsException$ItemLocked(String str, Throwable th) {
        super(str, th);
    }
}
