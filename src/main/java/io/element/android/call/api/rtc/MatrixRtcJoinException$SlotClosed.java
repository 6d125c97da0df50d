package io.element.android.call.api.rtc;

/** The call slot was closed. */
public final class MatrixRtcJoinException$SlotClosed extends MatrixRtcJoinException {
    /**
     * The message goes to Exception unchanged.
     */
    public MatrixRtcJoinException$SlotClosed(String str) {
        super(str);
    }
}
