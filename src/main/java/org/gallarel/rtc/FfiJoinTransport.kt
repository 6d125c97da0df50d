/*
 * Sealed set of ways this device can take part in a joined call, so a when over it can be
 * exhaustive: two stateless singletons, and Publish, whose two optional endpoints are compared by
 * value.
 */
package org.gallarel.rtc

/**
 * How this device takes part in a call once joined.
 */
public sealed class FfiJoinTransport {

    /**
     * Listen only.
     */
    public object ReceiveOnly : FfiJoinTransport()

    /**
     * Advertise without publishing.
     */
    public object Advertised : FfiJoinTransport()

    /**
     * Publish media.
     */
    public data class Publish(
        /**
         * The SFU endpoint, or `null` when not given.
         */
        public val url: kotlin.String?,
        /**
         * The LiveKit service endpoint, or `null` when not given.
         */
        public val livekitServiceUrl: kotlin.String?,
    ) : FfiJoinTransport() {
        /**
         * Both endpoints may be null at once, and copy and equality cover both.
         */
        public companion object
    }

    public companion object
}
