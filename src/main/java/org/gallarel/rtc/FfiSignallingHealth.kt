package org.gallarel.rtc

sealed class FfiSignallingHealth {
    companion object
    /**
     * Singleton, so every Reachable value is one instance and compares equal.
     */
    object Reachable : FfiSignallingHealth()

    data class Unreachable(
        /** Milliseconds timestamp of when the outage was first observed. */
        val sinceMs: kotlin.ULong,
    ) : FfiSignallingHealth() {
        companion object
    }
}
