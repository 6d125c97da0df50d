package io.element.android.call.api.rtc;

/** No LiveKit transport is available for the join. */
public final class MatrixRtcJoinException$NoLiveKitTransport extends MatrixRtcJoinException {
    /**
     * The message goes to Exception unchanged.
     */
    public MatrixRtcJoinException$NoLiveKitTransport(String str) {
        super(str);
    }
}
