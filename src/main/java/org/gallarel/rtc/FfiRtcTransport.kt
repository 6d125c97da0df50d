package org.gallarel.rtc

/** Transport used for the RTC session. */
sealed class FfiRtcTransport {
    /** LiveKit SFU transport; each value may be null when not configured. */
    data class LiveKit(
        val url: kotlin.String?,
        val livekitServiceUrl: kotlin.String?,
        val serverName: kotlin.String?,
    ) : FfiRtcTransport() {
        /**
         * Empty companion object, declared so extension functions can be attached to the type
         * itself, as LiveKit.Companion.
         */
        companion object
    }

    /** Transport of a type that is not supported. */
    data class Unsupported(
        /** Transport backend identifier. */
        val transportType: kotlin.String,
    ) : FfiRtcTransport() {
        companion object
    }
}
