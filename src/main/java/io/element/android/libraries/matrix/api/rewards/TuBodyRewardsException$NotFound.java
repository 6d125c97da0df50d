/*
 * A rewards failure with three constructors. One wraps an exception and uses "Network error" when
 * that exception has a null message. One has a fixed unauthorized message and no cause. One is a
 * plain pass-through.
 */
package io.element.android.libraries.matrix.api.rewards;

public final class TuBodyRewardsException$NotFound extends TuBodyRewardsException {
    public TuBodyRewardsException$NotFound(Exception exc) {
        super(exc.getMessage() == null ? "Network error" : exc.getMessage(), exc);
    }

    public TuBodyRewardsException$NotFound() {
        super("Matrix session is unauthorized", null);
    }

    public TuBodyRewardsException$NotFound(String str, Throwable th) {
        super(str, th);
    }
}
