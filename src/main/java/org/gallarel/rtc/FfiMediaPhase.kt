/*
 * The sealed hierarchy gives a closed set of phases, so a `when` over them can be exhaustive
 * without an else branch.
 */
package org.gallarel.rtc

/**
 * Connection phase of the call media.
 */
sealed class FfiMediaPhase {
    object Connecting : FfiMediaPhase()

    /**
     * As a data class, Connected values are equal when their degraded flags match.
     */
    data class Connected(val degraded: Boolean) : FfiMediaPhase() {
        companion object
    }

    companion object
}
