package io.element.android.call.api.rtc;

/** Video codecs that can be chosen; {@link #autoCodec} is the codec used for AUTO. */
public enum MatrixRtcVideoCodec {
    /**
     * Reordering constants changes ordinal values and compareTo results.
     */
    AUTO,
    VP8,
    H264,
    VP9,
    AV1;

    public static final MatrixRtcVideoCodec$Companion Companion = new MatrixRtcVideoCodec$Companion();

    public static final MatrixRtcVideoCodec autoCodec = VP8;
}
