/*
 * Join exception type that carries only a caller-given message.
 */
package io.element.android.call.api.rtc;

/** The join timed out. */
public final class MatrixRtcJoinException$TimedOut extends MatrixRtcJoinException {
    public MatrixRtcJoinException$TimedOut(String str) {
        super(str);
    }
}
