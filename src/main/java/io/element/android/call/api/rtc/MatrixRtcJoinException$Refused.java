/*
 * Exception for a refused join that keeps the given error code alongside its message.
 */
package io.element.android.call.api.rtc;

public final class MatrixRtcJoinException$Refused extends MatrixRtcJoinException {
    public final String errcode;

    public MatrixRtcJoinException$Refused(String errcode, String errorMessage) {
        // A null errcode reads as "no code", so (null, "busy") ends in "no code busy".
        super("the join was refused: " + (errcode == null ? "no code" : errcode) + " " + errorMessage);
        this.errcode = errcode;
    }
}
