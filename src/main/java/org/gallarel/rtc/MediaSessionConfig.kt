package org.gallarel.rtc

/** Media session configuration. All fields have defaults. */
data class MediaSessionConfig(
    /** Stability settings, or null. */
    var stability: FfiStabilityConfig? = null,
    /** Own reconnect budget in milliseconds, or null. */
    var ownReconnectBudgetMs: ULong? = null,
    /** SFU fallback switch; off by default. */
    var sfuFallback: Boolean = false,
) {
    /**
     * Empty companion object; extensions on MediaSessionConfig.Companion need it to compile.
     */
    companion object
}
