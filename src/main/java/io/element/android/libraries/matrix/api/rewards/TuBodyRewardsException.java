/*
 * An abstract checked base shared by the rewards failure subtypes; it takes a message and a cause.
 */
package io.element.android.libraries.matrix.api.rewards;

public abstract class TuBodyRewardsException extends Exception {
    public TuBodyRewardsException(String str, Throwable th) {
        super(str, th);
    }
}
