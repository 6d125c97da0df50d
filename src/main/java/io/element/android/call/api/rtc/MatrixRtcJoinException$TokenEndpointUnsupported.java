package io.element.android.call.api.rtc;

/** The token endpoint is not supported. */
public final class MatrixRtcJoinException$TokenEndpointUnsupported extends MatrixRtcJoinException {
    /**
     * The message goes to Exception unchanged.
     */
    public MatrixRtcJoinException$TokenEndpointUnsupported(String str) {
        super(str);
    }
}
