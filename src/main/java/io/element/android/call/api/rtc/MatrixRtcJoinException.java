/*
 * Abstract base for join failures, optionally carrying a message handed to Exception.
 */
package io.element.android.call.api.rtc;

/** Why a join failed. */
public abstract class MatrixRtcJoinException extends Exception {
    public MatrixRtcJoinException() {
    }

    public MatrixRtcJoinException(String str) {
        super(str);
    }
}
